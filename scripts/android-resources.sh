#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars (and target/test-aars), puts their classes
# on the compile / test classpath, and runs aapt once over the app's and the libraries' resources:
# R classes go to target/generated-sources/r, the binary resources to target/resources.ap_, and
# Robolectric learns of them from com/android/tools/test_config.properties.
set -euo pipefail
framework_res="$1"
root="$(cd "$(dirname "$0")/.." && pwd)"
target="$root/target"
unpacked="$target/aar-unpacked"
rm -rf "$unpacked" "$target/generated-sources/r"
mkdir -p "$unpacked" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

res_args=()
packages=()
extract() { # aar file, classes folder
    local aar="$1" out="$2" dir="$unpacked/$(basename "$1" .aar)"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qq -o "$dir/classes.jar" -d "$out"; fi
    for jar in "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qq -o "$jar" -d "$out"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
    local pkg
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg")
    return 0
}
for aar in "$target"/aars/*.aar; do extract "$aar" "$target/classes"; done
if [ -d "$target/test-aars" ]; then
    for aar in "$target"/test-aars/*.aar; do [ -f "$aar" ] && extract "$aar" "$target/test-classes"; done
fi

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" \
    -I "$framework_res" --custom-package app.com.myapp --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=app.com.myapp
PROPS
