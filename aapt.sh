#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that Maven copied to target/aars, puts their
# classes into target/classes, and packages the app's and the AARs' resources with Debian's aapt.
# The app keeps its handwritten R.java (ids pinned by res/values/public.xml); the libraries' R
# classes are generated into target/generated-sources/r.
set -euo pipefail
cd "$(dirname "$0")"
t=target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/classes $t/generated-sources/r

res=(-S src/main/res)
packages=()
for aar in $t/aars/*.aar; do
    d=$t/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d $t/classes
    done
    if [ -d "$d/res" ]; then
        # aapt 1 reads neither values-v30+ attributes nor these forms of the AARs' values.
        rm -rf "$d"/res/*-v3[0-9]
        find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E \
            -e 's#<id name="([^"]*)"[^/]*/>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
            -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
            -e '/android:lStar/d' {} +
        res+=(-S "$d/res")
    fi
    if [ -s "$d/R.txt" ]; then
        packages+=("$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done

aapt package -f -m --auto-add-overlay --non-constant-id \
    -M src/main/AndroidManifest.xml "${res[@]}" -I $framework \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J $t/generated-sources/r -F $t/rabbit.apk
rm $t/generated-sources/r/com/selnerel/rabbit/R.java

# core's code reads ColorStateListItem_android_lStar, whose attribute aapt 1 can't hold: point it
# at the index of core's own lStar.
core=$t/generated-sources/r/androidx/core/R.java
sed -i -E 's#(public static (final )?int ColorStateListItem_lStar ?= ?([0-9]+);)#\1 public static int ColorStateListItem_android_lStar = \3;#' $core

# Tells Robolectric where the packaged resources and the manifest are.
mkdir -p $t/classes/com/android/tools
cat > $t/classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$t/rabbit.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.selnerel.rabbit
EOF
