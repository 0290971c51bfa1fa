#!/usr/bin/env bash
# The Android part of the build that Maven can't do: jetifies the two support-library AARs,
# unpacks every AAR's classes into target/classes, runs aapt once over the app's and the AARs'
# resources (target/resources.ap_, R.java), and writes an R for each library package and source
# package that reads its own R, extending the app's R (same ids).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
X=$T/aar-x
GEN=$T/generated-sources/r
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$X" "$GEN"
mkdir -p "$X" "$GEN" "$T/classes"

res_args=()
assets=()
packages=(com.commit451.teleprinter)
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  case "$name" in
    core-0.9.6.0|materialdatetimepicker-*)
      java -cp "$(cat "$T/tool.classpath")" build/Jetify.java "$aar" "$X/$name.aar" >/dev/null
      aar="$X/$name.aar" ;;
  esac
  dir="$X/$name"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    # exit code 11: an excluded name isn't in this jar
    unzip -q -o "$jar" -d "$T/classes" -x "META-INF/versions/*" "META-INF/MANIFEST.MF" "module-info.class" 2>/dev/null || [ $? -eq 11 ]
  done
  [ -d "$dir/assets" ] && assets+=(-A "$dir/assets")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt v1 refuses these aapt2-era forms.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

[ -d src/main/assets ] && assets+=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S src/main/res "${res_args[@]}" "${assets[@]}" -J "$GEN" -F "$T/resources.ap_"

APP_R="$GEN/org/torrolia/certification/R.java"
sed -i 's/public static final class /public static class /' "$APP_R"
types=$(sed -n 's/.*public static class \([a-z_]*\) {.*/\1/p' "$APP_R")
for pkg in $(printf '%s\n' "${packages[@]}" | sort -u); do
  [ "$pkg" = org.torrolia.certification ] && continue
  out="$GEN/${pkg//.//}"
  mkdir -p "$out"
  {
    echo "package $pkg;"
    echo "public final class R {"
    for t in $types; do echo "  public static final class $t extends org.torrolia.certification.R.$t {}"; done
    echo "}"
  } > "$out/R.java"
done
