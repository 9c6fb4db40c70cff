#!/usr/bin/env bash
# Unpacks the library AARs onto the class paths and makes R and the resource APK with Debian's aapt.
set -euo pipefail
T="$PWD/target"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# Library packages whose resources or classes use an R of their own.
PACKAGES=android.support.compat:android.support.constraint:android.support.coordinatorlayout:android.support.design
PACKAGES=$PACKAGES:android.support.mediacompat:android.support.transition:android.support.v7.appcompat
PACKAGES=$PACKAGES:android.support.v7.cardview:android.support.v7.recyclerview:com.android.databinding.library
PACKAGES=$PACKAGES:com.android.databinding.library.baseAdapters:com.facebook.drawee:com.rengwuxian.materialedittext

unpack() { # scope classes-dir
    local dir
    for aar in "$T/aars/$1"/*.aar; do
        dir="$T/aar/$1/$(basename "$aar" .aar)"
        if [ ! -d "$dir" ]; then
            mkdir -p "$dir"
            unzip -q -o "$aar" -d "$dir"
        fi
        mkdir -p "$2"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
        done
    done
}
unpack main "$T/classes"
unpack test "$T/test-classes"

RES=(-S src/main/res)
for res in "$T"/aar/main/*/res; do
    if [ -n "$(ls -A "$res")" ]; then RES+=(-S "$res"); fi
done
mkdir -p "$T/generated-sources/r"
aapt package -f -m -M src/main/AndroidManifest.xml -I "$FRAMEWORK" "${RES[@]}" --auto-add-overlay \
    --extra-packages "$PACKAGES" -J "$T/generated-sources/r" -F "$T/resources.ap_"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.server.auditor.ssh.client
PROPS
