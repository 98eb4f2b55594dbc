#!/usr/bin/env bash
# Called by Maven (generate-sources): puts the unpacked AARs' classes on the class path, makes R
# with Debian's aapt from the app's and the libraries' res/, and packs resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")"
T=${1:-target}
APP=org.valneno.tang300
GEN=$T/generated-sources/r
rm -rf "$T/libres" "$GEN"
mkdir -p "$T/libres" "$GEN" "$T/classes/com/android/tools"

res_args=(-S src/main/res)
lib_packages=()
for file in "$T"/aar/*.aar; do
  name=$(basename "$file" .aar)
  aar="$T/aar/$name"
  rm -rf "$aar" && unzip -qo "$file" -d "$aar"
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$T/classes"
  for jar in "$aar"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes"; done
  if [ -d "$aar/res" ]; then
    cp -r "$aar/res" "$T/libres/$name"
    # aapt v1 cannot read three aapt2-only forms; these rewrites keep their meaning.
    find "$T/libres/$name" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
    find "$T/libres/$name" -name '*.xml' ! -path '*/values*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$T/libres/$name")
  fi
  if [ -s "$aar/R.txt" ]; then
    lib_packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done

aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  "${res_args[@]}" -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$GEN" -F "$T/resources.ap_"

# The libraries' own R classes: empty subclasses of the app's R inner classes.
rjava="$GEN/${APP//.//}/R.java"
sed -i 's/public static final class/public static class/' "$rjava"
inner=$(sed -n -E 's/^    public static class ([a-z]+) \{.*/\1/p' "$rjava")
for pkg in $(printf '%s\n' "${lib_packages[@]}" | sort -u); do
  [ "$pkg" = "$APP" ] && continue
  mkdir -p "$GEN/${pkg//.//}"
  {
    echo "package $pkg;"
    echo "public final class R {"
    for c in $inner; do echo "    public static class $c extends $APP.R.$c {}"; done
    echo "}"
  } > "$GEN/${pkg//.//}/R.java"
done

echo "android_resource_apk=$(realpath "$T/resources.ap_")" > "$T/classes/com/android/tools/test_config.properties"
