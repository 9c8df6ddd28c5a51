#!/bin/sh
# Unpacks the AAR dependencies into target/aars, copies their classes into target/classes,
# and builds R.java (app and each AAR package) and target/resources.ap_ with aapt.
set -e
t=target; rm -rf $t/aars $t/generated-sources/r; mkdir -p $t/aars/x $t/generated-sources/r
S=""; P=""
for f in $t/aar-files/*.aar; do
  n=$(basename "$f" .aar); d=$t/aars/$n; mkdir -p $d; (cd $d && unzip -qo "$OLDPWD/$f")
  [ -f $d/classes.jar ] && (cd $t/aars/x && unzip -qo ../$n/classes.jar)
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then S="$S -S $d/res"; P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"; fi
done
mkdir -p $t/classes; (cd $t/aars/x && rm -rf META-INF && cp -r . ../../classes/)
aapt package -f -m -J $t/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $S --auto-add-overlay \
  --extra-packages ${P#:} -I /usr/share/android-framework-res/framework-res.apk -A src/main/assets -F $t/resources.ap_
