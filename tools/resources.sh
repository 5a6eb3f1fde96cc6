#!/usr/bin/env bash
# Build step run by Maven (antrun, generate-sources): expands the AARs that maven-dependency-plugin
# copied (their classes into target/classes, the test ones into target/test-classes), compiles the
# app's and the libraries' resources with Debian's aapt into R classes and a resource apk, and
# writes the config through which Robolectric finds the manifest and that apk.
set -euo pipefail
base=$1
target=$2
gen=$target/generated-sources/r
work=$target/aar-expanded
rm -rf "$gen" "$work"
mkdir -p "$gen" "$work" "$target/classes" "$target/test-classes/com/android/tools"

res=(-S "$base/src/main/res")
packages=()

# expand AAR CLASSES_DIR: unpacks the AAR into $work and its jars into CLASSES_DIR; sets $dir.
expand() {
    dir=$work/$(basename "$1" .aar)
    unzip -qo "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2" -x 'META-INF/*'; fi
    done
}

for aar in "$target"/aars/*.aar; do
    expand "$aar" "$target/classes"
    # androidx.core is there for number-picker's classes; its resources clash with the support library's.
    case $(basename "$aar") in androidx.core.*) continue ;; esac
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

for aar in "$target"/test-aars/*.aar; do
    [ -f "$aar" ] && expand "$aar" "$target/test-classes"
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$gen" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=ir.sollevia.barana
EOF
