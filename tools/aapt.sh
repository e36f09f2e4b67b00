#!/usr/bin/env bash
# Runs in the build (generate-sources), after Maven has copied the AARs into TARGET/aar:
# - unpacks each, merges each AAR's classes.jar and libs/*.jar into TARGET/aar-classes.jar (Maven puts no AAR on
#   a class path; pom.xml adds this jar to the compile and test class paths);
# - runs Debian's aapt over src/main/res and the AARs' res/: R.java for the bundle's package, for
#   the other R packages the code names and for each AAR's package into TARGET/generated-sources/r,
#   and the resources package TARGET/resources.ap_ that Robolectric loads, with src/main/assets.
set -euo pipefail
target=$(cd "$1" && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
packages=com.alibaba.sdk.android:com.alibaba.mobileim:com.alibaba.openim.core.tribe:com.alibaba.sdk.android.tribe:com.alibaba.xpush
res=(-S src/main/res)

merged=$target/aar-merged
rm -rf "$merged" "$target"/aar/*/ && mkdir -p "$merged"
for file in "$target"/aar/*.aar; do
    aar=${file%.aar}/
    mkdir -p "$aar" && (cd "$aar" && jar xf "$file")
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
        [ -f "$jar" ] && (cd "$merged" && jar xf "$jar")
    done
    if [ -d "$aar"res ] && [ -n "$(ls -A "$aar"res)" ]; then
        res+=(-S "$aar"res)
    fi
    pkg=$(grep -o 'package="[^"]*"' "$aar"AndroidManifest.xml | head -1 | cut -d'"' -f2)
    packages=$packages:$pkg
done
rm -rf "$merged"/META-INF
jar cf "$target"/aar-classes.jar -C "$merged" .

mkdir -p "$target"/generated-sources/r
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets -I "$framework" \
    --extra-packages "$packages" \
    -J "$target"/generated-sources/r -F "$target"/resources.ap_
