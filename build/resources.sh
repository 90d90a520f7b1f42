#!/usr/bin/env bash
# Puts the AARs' classes on the class path and makes R with Debian's aapt from src/main/res and the
# AARs' res, as the Android build would. Called by the pom (generate-sources); $1 = target, $2 = framework-res.apk.
set -euo pipefail
target=$1; framework=$2
base=$(cd "$target/.." && pwd)
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/generated-test-resources/com/android/tools"

# unpack <aar> <classes dir>: each AAR's classes (and libs/*.jar), without its own R
unpack() {
    local aar=$1 out=$2 dir="$target/aar/$(basename "$1" .aar)"
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    local jar="$dir/classes.jar"
    [ -f "$dir/classes-androidx.jar" ] && jar="$dir/classes-androidx.jar"
    for j in "$jar" "$dir"/libs/*.jar; do
        [ -f "$j" ] || continue
        unzip -qqo "$j" -x 'R.class' '*/R.class' '*/R$*.class' 'META-INF/*' -d "$out" 2>&1 | grep -v 'caution: excluded' >&2 || true
    done
    echo "$dir"
}

packages=(com.libs app appres resources)
resdirs=()
for aar in "$target"/aars/main/*.aar; do
    dir=$(unpack "$aar" "$target/classes")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    [ -d "$dir/res" ] && resdirs+=(-S "$dir/res")
done
for aar in "$target"/aars/test/*.aar; do
    [ -f "$target/aars/main/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes" >/dev/null
done

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
if ! out=$(aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
        -S "$base/src/main/res" "${resdirs[@]}" "${assets[@]}" --extra-packages "$extra" \
        -J "$target/generated-sources/r" -F "$target/resources.ap_" 2>&1); then
    echo "$out" >&2
    exit 1
fi

cat > "$target/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=elvetra.co.thitoeic
PROPS
