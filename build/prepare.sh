#!/usr/bin/env bash
# Runs at generate-sources: puts the classes of every AAR on the class path (target/classes),
# rewrites the two libraries still on the support library to AndroidX, and links the resources
# with Debian's aapt into R sources and the resource package that Robolectric loads.
set -eu
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/classes" "$t/aar" "$t/ids/res/values" "$t/generated-sources/r" "$t/test-classes/com/android/tools"

jarjar() { java -cp "$t/tools/*" org.pantsbuild.jarjar.Main process "$base/build/jarjar.rules" "$1" "$2"; }
unpack() { unzip -q -o "$1" -x 'META-INF/*' -d "$t/classes" 2>/dev/null; }

res=()
pkgs=(me.riddhimanadib.formmaster)
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  d=$t/aar/$name
  rm -rf "$d"
  unzip -q -o "$aar" -d "$d"
  jar=$d/classes.jar
  if [[ $name == com.sothree.slidinguppanel.* ]]; then
    jarjar "$jar" "$d/androidx.jar"
    jar=$d/androidx.jar
  fi
  [[ -f $jar ]] && unpack "$jar"
  for lib in "$d"/libs/*.jar; do [[ -f $lib ]] && unpack "$lib"; done
  if [[ -d $d/res ]]; then
    # aapt v1 reads <id name="x"/> as a misplaced tag and rejects android: attrs redeclared with a format.
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
    res+=(-S "$d/res")
  fi
  # R classes only for the libraries whose code reads their own R.
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  if [[ -n $pkg && $pkg != androidx.cardview && -f $d/classes.jar ]]; then
    unzip -p "$d/classes.jar" > "$d/bytes.bin" || true
    if grep -q -a -F "${pkg//.//}/R\$" "$d/bytes.bin"; then pkgs+=("$pkg"); fi
    rm -f "$d/bytes.bin"
  fi
done

paho=$t/tools/org.eclipse.paho.android.service-1.1.1.jar
jarjar "$paho" "$t/aar/paho-android-service.jar"
unpack "$t/aar/paho-android-service.jar"

# Ids referenced before they are declared (material) are declared once more, last of all.
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' "$base/src/main/res" "$t"/aar/*/res 2>/dev/null | sed 's#@+id/##' | sort -u \
    | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'
} > "$t/ids/res/values/ids.xml"

rm -rf "$t/generated-sources/r"
mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res[@]}" -S "$t/ids/res" -I "$fw" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.ralneren.motoliteuser
PROPS
