#!/usr/bin/env bash
# Makes R and the resource apk with Debian's aapt, from src/main/res and the res/ of each AAR that
# Maven copied to target/aar; each AAR's classes go into target/classes.
set -e
T=target
rm -rf $T/aar-res $T/generated-sources/r && mkdir -p $T/aar-res $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
S=(-S src/main/res) P=()
for a in $T/aar/*.aar; do
    d=$T/aar-res/$(basename "$a" .aar)
    unzip -qo "$a" classes.jar AndroidManifest.xml 'res/*' -d "$d" 2>/dev/null || true
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
    [ -d "$d/res" ] && S+=(-S "$d/res")
    P+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"))
done
aapt package -f -m --auto-add-overlay --extra-packages "$(printf "%s\n" "${P[@]}" | sort -u | paste -sd:)" -M src/main/AndroidManifest.xml "${S[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.melrinor.birdsoundrings\n' \
    "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
