// Stand-in for MagicIndicator 1.7.0 (net.lucode.hackware.magicindicator.NavigatorHelper): the selected index.
package net.lucode.hackware.magicindicator;

/**
 * Only keeps the index; the library's helper also drives the titles' enter and leave callbacks.
 */
public class NavigatorHelper {

    private int mCurrentIndex;

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        mCurrentIndex = currentIndex;
    }
}
