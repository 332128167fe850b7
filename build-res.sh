#!/usr/bin/env bash
# Unpacks the AAR dependencies, puts their classes on the class path and runs aapt, which makes
# R (target/generated-sources/r) and the resource package (target/resources.ap_) for Robolectric.
set -euo pipefail
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
t=target
mkdir -p "$t/classes" "$t/generated-sources/r" "$t/aar-x"
res_args=() packages=()
for aar in "$t"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$t/aar-x/$name"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        (cd "$dir" && jar xf "$(realpath "../../aar/$name.aar")")
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && (cd "$t/classes" && jar xf "$(realpath "../../$jar")")
        done
        rm -rf "$t/classes/META-INF"
        values="$dir/res/values/values.xml"
        [ -f "$values" ] && sed -i 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' "$values"
    fi
    if [ -d "$dir/res" ]; then
        res_args+=(-S "$dir/res")
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        [ "$package" != androidx.cardview ] && packages+=("$package")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I "$framework" -J "$t/generated-sources/r" -F "$t/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
