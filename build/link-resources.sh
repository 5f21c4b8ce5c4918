#!/usr/bin/env bash
# Links the app's and the AARs' resources with Debian's aapt2 (called by the pom in generate-sources).
# - puts each AAR's classes (and libs/*.jar) into target/aar-classes and target/classes, so they are on the class path;
# - keeps the committed R.java's ids (--stable-ids made from it) and generates the libraries' R classes;
# - writes the linked APK and test_config.properties where Robolectric finds them.
set -euo pipefail
T=$1
FRAMEWORK=$2
BASE=$(cd "$(dirname "$0")/.." && pwd)
APP_R=$BASE/src/main/java/com/priroria/aiw/R.java
X=$T/aar-x
mkdir -p "$X" "$T/classes" "$T/aar-classes" "$T/res-compiled" "$T/generated-sources/r" "$T/robolectric/com/android/tools"

packages=()
overlays=()
for aar in "$T"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$X/$name
    if [ ! -f "$dir/.done" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$T/aar-classes"
        done
        if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            aapt2 compile --dir "$dir/res" -o "$T/res-compiled/$name.zip"
        fi
        touch "$dir/.done"
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
    [ -f "$T/res-compiled/$name.zip" ] && overlays+=(-R "$T/res-compiled/$name.zip")
done

cp -ru "$T/aar-classes/." "$T/classes/"

python3 "$BASE/build/merge-manifest.py" "$BASE/src/main/AndroidManifest.xml" "$T/robolectric/AndroidManifest.xml" "$X"/*/AndroidManifest.xml

rm -f "$T/res-compiled/app.zip"
aapt2 compile --dir "$BASE/src/main/res" -o "$T/res-compiled/app.zip"
overlays+=(-R "$T/res-compiled/app.zip")

# The committed R.java's ids: "com.priroria.aiw:type/name = 0x7f......" (styles take dots for underscores).
awk '/public static final class/ { type = $5 }
     /public static int [A-Za-z0-9_]+ = 0x7f/ {
        name = $4; if (type == "style") gsub("_", ".", name);
        v = $6; sub(";", "", v); print "com.priroria.aiw:" type "/" name " = " v }' "$APP_R" > "$T/stable-ids.txt"

extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx com.priroria.aiw | paste -sd:)
rm -rf "$T/generated-sources/r"
mkdir -p "$T/generated-sources/r"
aapt2 link -o "$T/robolectric/resources.ap_" -I "$FRAMEWORK" \
    --manifest "$T/robolectric/AndroidManifest.xml" -A "$BASE/src/main/assets" \
    --auto-add-overlay "${overlays[@]}" \
    --stable-ids "$T/stable-ids.txt" \
    --java "$T/generated-sources/r" --custom-package com.priroria.aiw --extra-packages "$extra" \
    --no-version-vectors --no-auto-version
rm -f "$T/generated-sources/r/com/priroria/aiw/R.java"

cat > "$T/robolectric/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$T/robolectric/AndroidManifest.xml
android_merged_assets=$BASE/src/main/assets
android_resource_apk=$T/robolectric/resources.ap_
android_custom_package=com.priroria.aiw
PROPS
