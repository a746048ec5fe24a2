#!/usr/bin/env bash
# Builds the project, assembles the Eclipse runtime under runtime/target (the platform bundles from
# Maven Central, generated OSGi manifests for the jars that have none, config.ini) and starts it.
#   ./eclipse.sh test [TestClass ...]   runs the tests inside the workbench; exits non-zero on a failure
#   ./eclipse.sh example [-part view|editor|dialog] [-script FILE] [-table NAME]
# Without a DISPLAY it starts Xvfb itself.
set -euo pipefail
cd "$(dirname "$0")"
mode=${1:-}
case "$mode" in
	test) app=com.sap.dataviz.ui.rawdata.testapp ;;
	example) app=example.app ;;
	*) echo "usage: $0 test [TestClass ...] | example [-part view|editor|dialog] [-script FILE] [-table NAME]" >&2; exit 2 ;;
esac
shift

mvn -q -B package
R=$PWD/runtime/target
rm -rf "$R/bundles" "$R/config" "$R/workspace"
mkdir -p "$R/bundles" "$R/config"

# wrap JAR SYMBOLIC-NAME VERSION [EXPORT-VERSION]: a copy of JAR with a generated OSGi manifest
wrap() {
	local jar=$1 name=$2 version=$3 exports=${4:-$3} tmp
	tmp=$(mktemp -d)
	(cd "$tmp" && unzip -q "$jar" && rm -rf META-INF/MANIFEST.MF META-INF/*.SF META-INF/*.RSA META-INF/*.DSA)
	{
		echo "Manifest-Version: 1.0"
		echo "Bundle-ManifestVersion: 2"
		echo "Bundle-SymbolicName: $name"
		echo "Bundle-Version: $version"
		echo "Export-Package: $(cd "$tmp" && find . -name '*.class' | sed 's|^\./||; s|/[^/]*$||' | sort -u \
			| tr / . | sed "s/\$/;version=\"$exports\"/" | paste -sd,)"
		echo "DynamicImport-Package: *"
	} | awk '{ while (length($0) > 72) { print substr($0, 1, 72); $0 = " " substr($0, 73) } print }' > "$tmp.mf"
	jar cfm "$R/bundles/$name.jar" "$tmp.mf" -C "$tmp" .
	rm -rf "$tmp" "$tmp.mf"
}

bundles=()
for jar in "$R"/plugins/*.jar; do
	case $(basename "$jar") in
		org.eclipse.osgi-[0-9]*) framework=$jar ;;
		batik-css-*) wrap "$jar" org.apache.batik.css 1.17.0 ;;
		batik-util-*) wrap "$jar" org.apache.batik.util 1.17.0 ;;
		batik-i18n-*) wrap "$jar" org.apache.batik.i18n 1.17.0 ;;
		batik-constants-*) wrap "$jar" org.apache.batik.constants 1.17.0 ;;
		xmlgraphics-commons-*) wrap "$jar" org.apache.xmlgraphics 2.9.0 ;;
		commons-logging-*) wrap "$jar" commons-logging 1.0.4 ;;
		xml-apis-ext-*) wrap "$jar" xml-apis-ext 1.3.4 1.3.0 ;;
		commons-jxpath-*) wrap "$jar" org.apache.commons.jxpath 1.3.0 ;;
		*) unzip -p "$jar" META-INF/MANIFEST.MF | grep '^Bundle-SymbolicName' >/dev/null && cp "$jar" "$R/bundles/" ;;
	esac
done
for jar in "$R"/bundles/*.jar; do
	case $(basename "$jar") in
		org.eclipse.equinox.common-*) start=@2:start ;;
		org.apache.felix.scr-*|org.eclipse.equinox.event-*) start=@2:start ;;
		org.eclipse.core.runtime-*) start=@start ;;
		*) start= ;;
	esac
	bundles+=("reference:file:$jar$start")
done
{
	echo "osgi.bundles=$(IFS=,; echo "${bundles[*]}")"
	echo "osgi.bundles.defaultStartLevel=4"
	echo "eclipse.application=$app"
	echo "osgi.clean=true"
} > "$R/config/config.ini"

if [ -z "${DISPLAY:-}" ]; then
	# Xvfb picks a free display number itself and writes it to the file.
	displayfile=$(mktemp)
	Xvfb -displayfd 3 -screen 0 1280x1024x24 -nolisten tcp 3>"$displayfile" >/dev/null 2>&1 &
	xvfb=$!
	trap 'kill $xvfb 2>/dev/null || true; rm -f "$displayfile"' EXIT
	while [ ! -s "$displayfile" ]; do sleep 0.2; done
	export DISPLAY=:$(cat "$displayfile")
fi
[ "$mode" = test ] && limit=(timeout 1800) || limit=()
status=0
"${limit[@]}" java -jar "$framework" -configuration "file:$R/config" -data "$R/workspace" -consoleLog \
	-application "$app" "$@" || status=$?
exit $status
