#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that it copied to target/aar, puts their
# classes into target/classes, and packages the app's resources and assets with the libraries'
# resources into target/resources.ap_ with Debian's aapt, generating the libraries' R classes.
# The committed R.java stays the app's R. Argument: the framework-res.apk to link against.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
gen=$t/generated-sources/r
rm -rf "$gen"
mkdir -p "$gen" "$t/classes"

res=() packages=()
seen=" "
# A library's resources go before those of the libraries it depends on.
for aar in $t/aar/material-*.aar $t/aar/appcompat-*.aar $t/aar/*.aar; do
    case "$seen" in *" $aar "*) continue ;; esac
    seen+="$aar "
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -qo "$dir/classes.jar" -d "$t/classes"
    fi
    if [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -S src/main/res "${res[@]}" \
    -A src/main/assets \
    -I "$1" \
    -J "$gen" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -F $t/resources.ap_
rm -f "$gen/bd/quantum/manners/R.java"
