#!/usr/bin/env bash
# Starts the phone program with the stand-ins of stubs/ running on this machine:
#   ./run.sh              Lokalizator in MicroEmulator's window, with BlueCove's emulated Bluetooth
#                         server, the Bluetooth GPS receiver stand-in, the report server stand-in
#                         and the location API stand-in playing stubs/data/track.csv
#   ./run.sh TestMidlet   the report queue's manual test, printed (no window)
set -eu
cd "$(dirname "$0")"
mvn -q -DskipTests compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt
CP="target/classes:$(cat target/cp.txt)"
if [ "${1:-}" = TestMidlet ]; then
  exec timeout 30 java -Djava.awt.headless=true -cp "$CP" org.microemu.app.Headless \
    --rms memory --appclassloader system app.gui.TestMidlet --propertiesjad Lokalizator.jad
fi
BT_PORT=8990
BT="-Dbluecove.stack=emulator -Dbluecove.emu.rmiRegistryHost=localhost -Dbluecove.emu.rmiRegistryPort=$BT_PORT"
trap 'kill $(jobs -p) 2>/dev/null' EXIT
java -cp "$CP" com.intel.bluetooth.emu.EmuServer --port $BT_PORT &
sleep 2
java $BT -cp "$CP" standin.GpsReceiver stubs/data/gps.nmea &
java -cp "$CP" standin.ReportServer 18080 stubs/data/accounts.txt &
java $BT -Dmicroedition.location.version=1.0 -Dlocation.track=stubs/data/track.csv -cp "$CP" \
  org.microemu.app.Main --rms file --appclassloader system --propertiesjad Lokalizator.jad app.gui.Lokalizator
