#!/usr/bin/env bash
# Starts a real Eclipse IDE (org.eclipse.ui.ide.workbench) on the bundles that the build gathered
# in site/target/repository/plugins: the Maven Central platform bundles and the four F77 bundles.
# Usage: ./start.sh [workspace folder]   (build first: mvn -B package -DskipTests)
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
repo=$here/site/target/repository
workspace=$(realpath -m "${1:-$here/target/workspace}")
conf=$here/target/ide/configuration
[ -d "$repo/plugins" ] || { echo "No $repo/plugins: build first (mvn -B package -DskipTests)" >&2; exit 1; }
rm -rf "$conf" && mkdir -p "$conf" "$workspace"
bundles=()
for jar in "$repo"/plugins/*.jar; do
	name=$(basename "$jar"); name=${name%%_[0-9]*}
	case $name in
	org.eclipse.osgi|org.eclipse.equinox.launcher*) continue ;;
	org.eclipse.equinox.common|org.apache.felix.scr|org.eclipse.equinox.event) bundles+=("reference:file:$jar@2:start") ;;
	org.eclipse.core.runtime) bundles+=("reference:file:$jar@start") ;;
	*) bundles+=("reference:file:$jar") ;;
	esac
done
{
	echo "osgi.bundles=$(IFS=,; echo "${bundles[*]}")"
	echo "osgi.bundles.defaultStartLevel=4"
	echo "eclipse.application=org.eclipse.ui.ide.workbench"
} > "$conf/config.ini"
exec java -jar "$repo"/plugins/org.eclipse.equinox.launcher_*.jar -install "$repo" \
	-configuration "$conf" -data "$workspace" -consoleLog
