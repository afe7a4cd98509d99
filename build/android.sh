#!/usr/bin/env bash
# Run by Maven at generate-sources: unpacks the AARs that dependency:list wrote to target/aars.txt (classes into
# target/classes, or target/test-classes for test scope), makes R and target/resources.ap_ with Debian's aapt,
# and tells Robolectric where the app's manifest and resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=() packages=()
while read -r line; do
  [[ $line =~ ([^:[:space:]]+):([^:]+):aar:[^:]+:([a-z]+):(/[^[:space:]]+\.aar) ]] || continue
  group=${BASH_REMATCH[1]} name=${BASH_REMATCH[2]} scope=${BASH_REMATCH[3]} file=${BASH_REMATCH[4]}
  dir=$T/aar/$group.$name
  [ -d "$dir" ] || unzip -qo "$file" -d "$dir"
  out=$T/classes; [ "$scope" = test ] && out=$T/test-classes
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [[ " ${packages[*]-} " == *" $p "* ]] || packages+=("$p")
  fi
done < "$T/aars.txt"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" -A src/main/assets \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$extra"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.telvefen.quicklawyer
PROPS
# The backend stand-in's TLS key (its https port) and a trust store holding its certificate, which the test JVM
# trusts (surefire's argLine).
if [ ! -f "$T/backend-trust.p12" ]; then
  keytool -genkeypair -keystore "$T/backend.p12" -storepass backend -alias backend -keyalg RSA -validity 3650 \
    -dname CN=www.lawapp.example -ext SAN=dns:www.lawapp.example,dns:www.legal-app.example,dns:www.app-server.example
  keytool -exportcert -keystore "$T/backend.p12" -storepass backend -alias backend -rfc -file "$T/backend.pem"
  keytool -importcert -noprompt -keystore "$T/backend-trust.p12" -storepass backend -alias backend -file "$T/backend.pem"
fi
