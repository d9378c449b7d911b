#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars (classes into
# target/classes, res for aapt) and runs aapt: R classes and target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/generated-sources/r
mkdir -p $T/classes $T/aar $T/generated-sources/r

res_args=()
packages=oms.mmc:oms.mmc.liba_base:oms.mmc.liba_home:oms.mmc.liba_community:oms.mmc.liba_login
packages=$packages:com.velviria.linghit.login:com.velviria.core.share:com.velviria.core.launch
for aar in $T/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
    fi
    if [ -f "$dir/classes.jar" ] && [ ! -f "$dir/.unpacked" ]; then
        unzip -qo "$dir/classes.jar" -d $T/classes
        touch "$dir/.unpacked"
    fi
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages=$packages:$pkg
done

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$packages" \
    2> >(grep -v 'nothing matches overlay file' >&2)
