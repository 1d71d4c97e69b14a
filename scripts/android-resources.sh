#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): puts the classes of the AAR dependencies on the
# class path, makes the R classes and the resource APK with Debian's aapt, and writes
# Robolectric's test_config.properties.
set -euo pipefail
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
t=target
main_list=$(tr ':' '\n' < $t/aars-main.txt | grep -v '^$' || true)
test_list=$(tr ':' '\n' < $t/aars-test.txt | grep -v '^$' || true)
mkdir -p $t/aars $t/classes $t/test-classes/com/android/tools $t/generated-sources/r

stamp=$t/aars/.stamp
sum=$( { echo "$main_list" "$test_list"; find src/main/res src/main/assets src/main/AndroidManifest.xml -type f 2>/dev/null | sort | xargs -r md5sum || true; } | md5sum | cut -d' ' -f1)
if [ -f $stamp ] && [ "$(cat $stamp)" = "$sum" ] && [ -f $t/resources.ap_ ] && [ -d $t/generated-sources/r/com ]; then
    exit 0
fi

unpack() { # $1 = aar, $2 = number, $3 = where its classes go
    local name dir
    name=$(basename "$1" .aar)
    dir=$t/aars/$(printf '%02d' "$2")-$name
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$1" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$3" -x 'META-INF/*'
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$3" -x 'META-INF/*'; done
    echo "$dir"
}

res_args=() ; packages=()
[ -d src/main/res ] && res_args+=(-S src/main/res)
n=0
for aar in $main_list; do
    n=$((n + 1))
    dir=$(unpack "$aar" $n $t/classes)
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
for aar in $test_list; do
    echo "$main_list" | grep -qxF "$aar" && continue
    n=$((n + 1))
    unpack "$aar" $n $t/test-classes > /dev/null
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
rm -rf $t/generated-sources/r && mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -I "$framework" "${res_args[@]}" "${assets[@]}" --extra-packages "$extra" \
    -J $t/generated-sources/r -F $t/resources.ap_

root=$(pwd)
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$root/$t/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
PROPS
echo "$sum" > $stamp
