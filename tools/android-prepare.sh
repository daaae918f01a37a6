#!/usr/bin/env bash
# Unzips the AARs that Maven copied to target/aar and runs Debian's aapt: R.java for the app and for the support
# libraries' packages (target/generated-sources/r) and the resources APK that Robolectric loads (target/app-resources.ap_).
set -euo pipefail
cd "${1:-.}"
T=$PWD/target
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
stamp=$T/android-prepare.stamp
if [ -e "$stamp" ] && [ -z "$(find src/main/AndroidManifest.xml src/main/res src/main/assets "$T"/aar tools pom.xml -newer "$stamp" 2>/dev/null | head -1)" ]; then
  exit 0
fi
if command -v unzip >/dev/null; then extract() { unzip -q -o "$1" -d "$2"; }
else extract() { mkdir -p "$2" && (cd "$2" && jar xf "$1"); }; fi
res_args=(); pkgs=()
explode() {  # $1 = folder of *.aar, $2 = where their classes go
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    [ "$1" = "$T/aar/test" ] && [ -e "$T/aar/main/${aar##*/}" ] && continue
    dir=${aar%.aar}; rm -rf "$dir"; mkdir -p "$dir"; extract "$aar" "$dir"
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do if [ -f "$j" ]; then extract "$j" "$2"; fi; done
    rm -f "$2/META-INF/MANIFEST.MF"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      res_args+=(-S "$dir/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
}
explode "$T/aar/main" "$T/classes"
explode "$T/aar/test" "$T/test-classes"
gen=$T/generated-sources/r; rm -rf "$gen"; mkdir -p "$gen"
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" "${assets[@]}" -I "$FRAMEWORK_RES" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$gen" -F "$T/app-resources.ap_"
touch "$stamp"
