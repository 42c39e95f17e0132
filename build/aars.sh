#!/usr/bin/env bash
# Build step (run by maven-antrun-plugin in generate-sources): unpacks the AARs that maven-dependency-plugin
# copied into target/aar, puts their classes into target/classes (so javac, kotlinc and surefire see them)
# and makes R for the app and for every library package with Debian's aapt, plus target/resources.ap_.
set -euo pipefail
base=$1
target=${2:-$base/target}

aar=$target/aar
classes=$target/classes
r=$target/generated-sources/r
mkdir -p "$classes" "$r"
res_args=()
packages=()
for file in "$aar"/*.aar; do
    dir=${file%.aar}
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -qo "$file" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$classes" -x '*/R.class' '*/R$*.class' 'R.class' 'R$*.class'
    done
    if [ -s "$dir/R.txt" ] && [ -d "$dir/res" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$r" -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
    "${res_args[@]}" --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
    -F "$target/resources.ap_"
