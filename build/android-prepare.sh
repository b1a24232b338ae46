#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven copied into target/aars
# and target/aars-test, and makes R and the resource package with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  apt-get update -q && apt-get install -y -q aapt android-framework-res unzip
fi

rm -rf "$T/aar-res" "$T/generated-sources/r"
mkdir -p "$T/classes" "$T/test-classes" "$T/aar-res" "$T/generated-sources/r"
packages=()
res_args=()
for aar in "$T"/aars/*.aar "$T"/aars-test/*.aar; do
  [ -f "$aar" ] || continue
  name=$(basename "$aar" .aar)
  out="$T/classes"
  case "$aar" in "$T"/aars-test/*) [ -f "$T/aars/$name.aar" ] && continue; out="$T/test-classes";; esac
  dir="$T/aar-res/$name"
  mkdir -p "$dir"
  unzip -qo "$aar" 'classes.jar' 'libs/*.jar' 'res/*' AndroidManifest.xml -d "$dir" 2>/dev/null || true
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out" -x 'META-INF/*' >/dev/null 2>&1 || unzip -qo "$jar" -d "$out"; fi
  done
  [ "$out" = "$T/classes" ] && [ -d "$dir/res" ] || continue
  # aapt v1 reads neither <id name=.../>, a format on a redeclared android: attr, nor a bare @id/.
  find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
  find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  res_args+=(-S "$dir/res")
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_"
