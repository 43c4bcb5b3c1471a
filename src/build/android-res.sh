#!/usr/bin/env bash
# Unpacks the AAR dependencies, runs aapt over the app's and the libraries' resources (R and resources.ap_),
# and writes Robolectric's test_config.properties. Arguments: basedir, build dir, app package.
set -euo pipefail
base=$1; target=$2; pkg=$3
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r" "$target/tmp" \
         "$target/test-classes/com/android/tools"
res_args=(-S "$base/src/main/res")
# unzip exits 11 when a jar holds nothing but META-INF.
unjar() { unzip -q -o "$1" -d "$target/classes" -x 'META-INF/*' || [ $? -eq 11 ]; }
extra=()
if [ -s "$target/aars.txt" ]; then
  IFS=: read -r -a aars < "$target/aars.txt" || true
  for aar in "${aars[@]}"; do
    [ -n "$aar" ] || continue
    # group/artifact/version/file.aar: the group's last part keeps same-named artifacts apart (two runtime-1.1.1).
    dir="$target/aar/$(basename "$(dirname "$(dirname "$(dirname "$aar")")")")-$(basename "$aar" .aar)"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
      rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
      if [ -f "$dir/classes.jar" ]; then unjar "$dir/classes.jar"; fi
      for jar in "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unjar "$jar"; fi
      done
    fi
    if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
      extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
fi
extra_args=()
if [ ${#extra[@]} -gt 0 ]; then extra_args=(--extra-packages "$(IFS=:; echo "${extra[*]}")"); fi
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I "$framework" "${extra_args[@]}" -J "$target/generated-sources/r" -F "$target/resources.ap_"
mkdir -p "$base/src/main/assets"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=$pkg
PROPS
