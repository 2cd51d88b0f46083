#!/usr/bin/env bash
# Run by Maven before compiling: opens each AAR that it copied, puts the classes of the app's own
# libraries into the output folder, and links every resource with aapt into R and a resource apk.
set -e
t=target
mkdir -p "$t/classes" "$t/generated-sources/r"
for a in "$t"/test-aar/*.aar; do
	d=${a%.aar}; rm -rf "$d"; mkdir "$d"; (cd "$d" && jar xf "../$(basename "$a")")
done
res=(); pkgs=()
for a in "$t"/aar/*.aar; do
	d=${a%.aar}; rm -rf "$d"; mkdir "$d"; (cd "$d" && jar xf "../$(basename "$a")")
	(cd "$t/classes" && jar xf "../aar/$(basename "$d")/classes.jar")
	if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
	pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets -S src/main/res "${res[@]}" \
	--extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
	-J "$t/generated-sources/r" -F "$t/resources.ap_"
