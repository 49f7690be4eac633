#!/usr/bin/env bash
# Puts the AndroidX AARs on the class path and links the app's resources with Debian's aapt.
# Arguments: the build directory, and an optional edition resource folder linked over src/main/res.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
out=$1
edition=${2:-}
framework=/usr/share/android-framework-res/framework-res.apk

unpack() { # aar, folder
    rm -rf "$2" && mkdir -p "$2" && unzip -q -o "$1" -d "$2"
}

res_args=()
packages=()
mkdir -p "$out/classes" "$out/test-aar-classes" "$out/generated-sources/r"
for aar in "$out"/aars/all/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$out/aar-unpacked/$name"
    unpack "$aar" "$dir"
    # AARs only on the test class path go to their own folder, the app's into target/classes.
    target="$out/classes"
    [ -f "$out/aars/main/$name.aar" ] || target="$out/test-aar-classes"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$target"
    done
    [ -f "$out/aars/main/$name.aar" ] || continue
    if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f)" ]; then
        # Debian's aapt does not take <id name="x"/> in values.
        find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"[^>]*/>#<item type="id" name="\1"/>#g' {} +
        res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

app_res=()
[ -n "$edition" ] && app_res+=(-S "$edition")
app_res+=(-S "$base/src/main/res")

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    "${app_res[@]}" "${res_args[@]}" -J "$out/generated-sources/r" --custom-package common \
    --extra-packages "$extra" -F "$out/resources.ap_"
