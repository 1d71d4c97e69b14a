/*
 * Robolectric tests of buying VIP, rewarding authors and the reward ranking, the wallet with
 * withdrawals, and trade records. Money is moved through the backend's balancePay endpoint by
 * reward, and payer sets the pay password that confirm later types into the app's password dialog.
 * Calling login or payer again switches the logged-in user, so the order of these calls decides
 * whose app each screen stands for. The helpers lay out RecyclerView rows at a fixed 1080x1920,
 * collect the EditTexts of the latest AlertDialog, and filter the orderRecord table by payer and
 * order type.
 */
package com.jaldalix.school;

import static com.jaldalix.school.AppTestSupport.follow;
import static com.jaldalix.school.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.ui.activity.AskHimDetailActivity;
import com.jaldalix.school.ui.activity.MainActivity;
import com.jaldalix.school.ui.activity.MineMsgActivity;
import com.jaldalix.school.ui.activity.MineRewardActivity;
import com.jaldalix.school.ui.activity.MineTradingDetailActivity;
import com.jaldalix.school.ui.activity.MineTradingListActivity;
import com.jaldalix.school.ui.activity.MineVipActivity;
import com.jaldalix.school.ui.activity.MineWalletActivity;
import com.jaldalix.school.ui.activity.MineWithdrawalActivity;
import com.jaldalix.school.ui.activity.MineWithdrawalResultActivity;
import com.jaldalix.school.ui.activity.RewardActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Buy VIP, reward and the reward ranking, wallet and withdrawal, trade records.
 * The money comes from the seeded user 13916000000 (balance 1000), whose app pays by balance.
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest {
    /**
     * The seeded payer every test draws money from.
     */
    private static final String RICH = "13916000000";

    @Before
    public void setUp() {
        AppTestSupport.backend();
    }

    @Test
    public void vipIsBoughtOnlyByBalanceWithThePayPassword() {
        UserInfoBean me = payer(RICH);
        // The VIP screen is expected to offer three plans and to show no membership yet.
        MineVipActivity vip = open(main(), R.id.openVipIv, MineVipActivity.class);
        RecyclerView plans = vip.findViewById(R.id.mRec);
        idleUntil(() -> plans.getAdapter().getItemCount() == 3);
        assertEquals("暂未开通", text(vip, R.id.userTimeTv));

        vip.findViewById(R.id.payTv).performClick();
        // The checks run in a fixed order: the plan before the payment method, each with its own
        // toast.
        assertEquals("请选择套餐", ShadowToast.getTextOfLatestToast());
        click(plans, 0);
        vip.findViewById(R.id.payTv).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

        // Alipay and WeChat Pay make orders that nobody pays here
        vip.findViewById(R.id.aliPay).performClick();
        vip.findViewById(R.id.payTv).performClick();
        vip.findViewById(R.id.wechatPay).performClick();
        vip.findViewById(R.id.payTv).performClick();
        // The Alipay and WeChat taps each leave one order of type "0" for this payer, neither of
        // them paid.
        idleUntil(() -> orders(me, "0").size() == 2);
        AppTestSupport.settle(300);

        // balance: a wrong pay password pays nothing, the right one pays the plan
        vip.findViewById(R.id.balancePay).performClick();
        vip.findViewById(R.id.payTv).performClick();
        // The wrong password must leave the VIP badge invisible after the settle.
        confirm("654321");
        AppTestSupport.settle(500);
        assertEquals(View.INVISIBLE, vip.findViewById(R.id.userVip).getVisibility());
        vip.findViewById(R.id.payTv).performClick();
        confirm("123456");
        idleUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        idleUntil(() -> text(vip, R.id.userTimeTv).endsWith("到期，购买后有效延期"));
        assertEquals(View.VISIBLE, vip.findViewById(R.id.userVip).getVisibility());
        List<Map<String, Object>> orders = orders(me, "0");
        // Three orders of type "0": two unpaid third-party orders and the balance one, which alone
        // has status "1" and payType "2".
        assertEquals(3, orders.size());
        assertEquals(1, orders.stream().filter(o -> "1".equals(o.get("status"))).count());
        assertEquals("2", orders.stream().filter(o -> "1".equals(o.get("status"))).findFirst().get().get("payType"));
    }

    @Test
    public void authorIsRewardedAndTheRankingListsEachGiver() {
        UserInfoBean author = AppTestSupport.login("13916000002");
        int authorId = author.getUserInfo().getId();
        // another user, paid by the rich one, rewards the author 5 from his own app
        UserInfoBean other = payer("13916000003");
        UserInfoBean rich = payer(RICH);
        reward(rich, other.getUserInfo().getId(), "10");
        reward(other, authorId, "5");

        // Makes the rich user the logged-in user again, so the screens below act in that user's
        // app.
        payer(RICH);
        MainActivity main = main();
        AskHimDetailActivity.forward(main, authorId);
        AskHimDetailActivity page = follow(main, AskHimDetailActivity.class);
        RecyclerView rows = page.findViewById(R.id.recyclerView);
        idleUntil(() -> rows.getAdapter().getItemCount() > 0);
        // Taps the reward button of the first row on the author's page.
        click(rows, 0, R.id.itemExceptional);
        RewardActivity reward = follow(page, RewardActivity.class);
        RecyclerView amounts = reward.findViewById(R.id.mRec);
        // Waits until the six preset amounts are loaded and rewardTv reads "1".
        idleUntil(() -> amounts.getAdapter().getItemCount() == 6 && "1".equals(text(reward, R.id.rewardTv)));

        reward.findViewById(R.id.balancePay).performClick();
        reward.findViewById(R.id.payTv).performClick();
        assertEquals("请选择套餐", ShadowToast.getTextOfLatestToast());
        ((EditText) reward.findViewById(R.id.editEt)).setText("8");
        reward.findViewById(R.id.payTv).performClick();
        confirm("123456");
        idleUntil(reward::isFinishing);
        assertEquals("赞赏成功！", ShadowToast.getTextOfLatestToast());
        // 5 from the other user plus 8 from this screen gives 13 in the author's wallet.
        assertEquals(13.0, wallet(authorId), 0.001);

        // the ranking: the bigger giver first
        MineRewardActivity.forward(main, authorId, 3);
        MineRewardActivity ranking = follow(main, MineRewardActivity.class);
        RecyclerView givers = ranking.findViewById(R.id.recyclerView);
        // Two givers: the rich user with 8 is ranked above the other user with 5.
        idleUntil(() -> givers.getAdapter().getItemCount() == 2);
        assertEquals("赵家长", rowText(givers, 0, R.id.itemTitle));
        assertEquals(other.getUserInfo().getNickname(), rowText(givers, 1, R.id.itemTitle));
    }

    @Test
    public void withdrawalNeedsBalanceAndABoundAccountAndGoesOneAtATime() {
        UserInfoBean me = AppTestSupport.login("13916000004");
        int myId = me.getUserInfo().getId();
        UserInfoBean rich = payer(RICH);
        // 10 plus 50 gives a balance of 60, made of two wallet records.
        reward(rich, myId, "10");
        reward(rich, myId, "50");

        // Logs this user in again after payer(RICH), so the wallet shown is this user's own.
        AppTestSupport.login("13916000004");
        MineWalletActivity wallet = open(main(), R.id.walletTv, MineWalletActivity.class);
        RecyclerView flow = wallet.findViewById(R.id.recyclerView);
        idleUntil(() -> flow.getAdapter().getItemCount() == 2 && "￥60.0".equals(text(wallet, R.id.balanceTv)));
        AppTestSupport.settle(200);
        wallet.findViewById(R.id.withdrawalTv).performClick();
        MineWithdrawalActivity form = follow(wallet, MineWithdrawalActivity.class);
        RecyclerView amounts = form.findViewById(R.id.mRec);
        idleUntil(() -> "60.0".equals(text(form, R.id.canWithdrawTv)));
        assertEquals(3, amounts.getAdapter().getItemCount());

        form.findViewById(R.id.withdrawalTv).performClick();
        assertEquals("请选择提现方式", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.radioOne).performClick();
        form.findViewById(R.id.withdrawalTv).performClick();
        assertEquals("请选择提现金额", ShadowToast.getTextOfLatestToast());
        // Amount 2 is more than the balance of 60, so the balance toast follows the checks on
        // method and amount.
        click(amounts, 2);
        form.findViewById(R.id.withdrawalTv).performClick();
        assertEquals("余额不足 无法提现", ShadowToast.getTextOfLatestToast());

        // no Alipay account yet: the authorisation is refused here, so nothing is sent
        click(amounts, 1);
        form.findViewById(R.id.withdrawalTv).performClick();
        AppTestSupport.settle(500);
        // No schoolCash row may exist for this user, since the authorisation fails here.
        assertTrue(AppTestSupport.backend().table("schoolCash").stream().noneMatch(c -> myId == ((Number) c.get("userId")).intValue()));
        // the user grants it: the account is bound and the withdrawal asked for
        Map<String, String> granted = new HashMap<>();
        granted.put("resultStatus", "9000");
        granted.put("result", "success=true&result_code=200&alipay_open_id=2088000016000004");
        // PayTask hands this map to the app's next authorisation call, which the next click makes.
        PayTask.setNextResultForTest(granted);
        form.findViewById(R.id.withdrawalTv).performClick();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The dialog's two fields are filled in view order: the name first, then the phone number.
        confirm("王小明", "13916000004");
        idleUntil(form::isFinishing);
        MineWithdrawalResultActivity result = follow(form, MineWithdrawalResultActivity.class);
        assertEquals("处理中", text(result, R.id.resultTv));
        assertEquals("50元", text(result, R.id.priceTv));
        assertEquals("支付宝", text(result, R.id.typeTv));

        // the wallet reloads; while this one is under review the button shows its progress
        idleUntil(() -> "￥10.0".equals(text(wallet, R.id.balanceTv)) && flow.getAdapter().getItemCount() == 3);
        AppTestSupport.settle(200);
        // While the request is still under review, the same button opens the result screen instead
        // of the form.
        wallet.findViewById(R.id.withdrawalTv).performClick();
        follow(wallet, MineWithdrawalResultActivity.class);
        Map<String, Object> user = AppTestSupport.backend().table("user").stream()
                .filter(u -> myId == ((Number) u.get("id")).intValue()).findFirst().get();
        assertEquals("2088000016000004", user.get("alipay"));
        assertEquals(1, AppTestSupport.backend().table("schoolCash").stream()
                .filter(c -> myId == ((Number) c.get("userId")).intValue() && "1".equals(c.get("processStatus"))).count());

        // twelve records: a load-more that failed is asked for again by the next one
        for (int i = 0; i < 9; i++) {
            reward(rich, myId, "1");
        }
        SmartRefreshLayout more = wallet.findViewById(R.id.refreshLayout);
        more.autoRefresh();
        idleUntil(() -> more.getState() == RefreshState.None && flow.getAdapter().getItemCount() == 10);
        // Only the next page request fails; the wallet must ask for that page again on the
        // following load-more, which brings the list to 12.
        AppTestSupport.backend().failNext("/api/orderRecord/queryOrderRecordPageInfo");
        more.autoLoadMore();
        idleUntil(() -> more.getState() == RefreshState.None);
        more.autoLoadMore();
        idleUntil(() -> flow.getAdapter().getItemCount() == 12);
    }

    @Test
    public void tradeRecordsListThePaidOrdersOnly() {
        UserInfoBean me = payer("13916000005");
        int myId = me.getUserInfo().getId();
        UserInfoBean rich = payer(RICH);
        int richId = rich.getUserInfo().getId();
        // Gives this user 20, so both rewards below can be paid from the balance.
        reward(rich, myId, "20");
        // two rewards paid by balance, one Alipay order left unpaid
        me = payer("13916000005");
        reward(me, richId, "5");
        reward(me, richId, "3");
        // An Alipay order for 9 that is never paid, so it must not appear among the trade records.
        AppTestSupport.post("/api/allpay/alipay", "{\"cpid\":" + richId + ",\"module\":3,\"payerId\":" + myId
                + ",\"transactionMoney\":\"9\",\"possessorId\":" + richId + ",\"orderType\":1,\"isAnonymity\":0}", me.getToken());

        MineMsgActivity msg = open(main(), R.id.messageTv, MineMsgActivity.class);
        msg.findViewById(R.id.payTv).performClick();
        MineTradingListActivity trades = follow(msg, MineTradingListActivity.class);
        RecyclerView list = trades.findViewById(R.id.recyclerView);
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        AppTestSupport.settle(200);
        // Only the two balance-paid rewards are listed, newest first: the 3, then the 5.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("-3", rowText(list, 0, R.id.itemPrice));
        assertEquals("-5", rowText(list, 1, R.id.itemPrice));
        assertTrue(rowText(list, 0, R.id.itemTitle).startsWith("赞赏"));

        click(list, 1);
        MineTradingDetailActivity detail = follow(trades, MineTradingDetailActivity.class);
        RecyclerView one = detail.findViewById(R.id.recyclerView);
        assertEquals(1, one.getAdapter().getItemCount());
        assertEquals("5", rowText(one, 0, R.id.itemPrice2));
        // The order of type "1" for 5 must carry the same order number the detail screen shows.
        Object orderNo = orders(me, "1").stream().filter(o -> "5".equals(o.get("transactionMoney"))).findFirst().get().get("orderNo");
        assertEquals(orderNo, rowText(one, 0, R.id.itemOrder));
    }

    /** Logs the user in and sets the pay password 123456 (refused when it is set already). */
    private static UserInfoBean payer(String phone) {
        // Whether the password update is refused or not, the returned login is the one used.
        UserInfoBean me = AppTestSupport.login(phone);
        AppTestSupport.post("/api/system/schoolUser/updateUserPayPassword", "{\"id\":" + me.getUserInfo().getId()
                + ",\"type\":0,\"newPayPassword\":\"123456\"}", me.getToken());
        return me;
    }

    /** A reward of the author by balance, as the giver's own app sends it. */
    private static void reward(UserInfoBean from, int to, String money) {
        // Asserting code 200 here makes a failed payment stop the test at the place where the
        // money was meant to move.
        assertEquals(200, AppTestSupport.post("/api/balancePay/balancePay", "{\"cpid\":" + to + ",\"module\":3,\"payerId\":"
                + from.getUserInfo().getId() + ",\"transactionMoney\":\"" + money + "\",\"possessorId\":" + to
                + ",\"orderType\":1,\"isAnonymity\":0,\"payPassword\":\"123456\"}", from.getToken()).get("code").getAsInt());
    }

    private static double wallet(int userId) {
        // Sent with a null token; returns data.wallet as a double.
        return AppTestSupport.post("/api/schoolCash/countWallet", "{\"userId\":" + userId + "}", null)
                .getAsJsonObject("data").get("wallet").getAsDouble();
    }

    private static MainActivity main() {
        // Unlike the message tests, no settle follows, so callers wait with idleUntil instead.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Clicks a row of the Mine tab and opens the screen it starts. */
    private static <A extends android.app.Activity> A open(MainActivity main, int id, Class<A> cls) {
        main.findViewById(id).performClick();
        return follow(main, cls);
    }

    /** The laid-out view of a list row. */
    private static View row(RecyclerView list, int position) {
        // EXACTLY specs give the list a real size, so the layout pass binds the rows on screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // findViewHolderForAdapterPosition returns null for a row that is not bound, which would
        // throw here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks a row of a list, or a view of that row. */
    private static void click(RecyclerView list, int position, int... viewId) {
        View row = row(list, position);
        (viewId.length > 0 ? row.findViewById(viewId[0]) : row).performClick();
    }

    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity a, int id) {
        // Unlike the message tests' helper, this reads the text even when the view is hidden.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Fills the input fields of the latest dialog and presses its confirm button. */
    private static void confirm(String... values) {
        // The values fill the dialog's EditTexts in depth-first view order; more values than
        // fields throws IndexOutOfBoundsException.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<EditText> fields = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), fields);
        for (int i = 0; i < values.length; i++) {
            fields.get(i).setText(values[i]);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Gives the confirm handler a short settle before the caller checks its result.
        AppTestSupport.settle(50);
    }

    private static void collect(View v, List<EditText> out) {
        // Depth-first walk that collects EditTexts and does not look inside them.
        if (v instanceof EditText) {
            out.add((EditText) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static List<Map<String, Object>> orders(UserInfoBean payer, String orderType) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : AppTestSupport.backend().table("orderRecord")) {
            // orderType is compared as a String, so only rows that store it as a string match;
            // payerId is read as any Number.
            if (((Number) o.get("payerId")).intValue() == payer.getUserInfo().getId() && orderType.equals(o.get("orderType"))) {
                out.add(o);
            }
        }
        return out;
    }
}
