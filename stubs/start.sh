#!/usr/bin/env bash
# Starts the stand-in for the CCD web service (stubs/server.py) in the background, unless one
# already answers; makes its self-signed certificate for backend.example and ccd-app.example, the
# trust store the JVM takes it from (target/stubs), and /sdcard, this machine's stand-in for the
# device's storage.
set -e
cd "$(dirname "$0")/.."
mkdir -p /sdcard target/stubs
if (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null; then exit 0; fi
out=target/stubs
openssl req -x509 -newkey rsa:2048 -nodes -days 30 -subj /CN=backend.example \
  -addext subjectAltName=DNS:backend.example,DNS:ccd-app.example -keyout $out/key.pem -out $out/cert.pem 2>/dev/null
rm -f $out/truststore.p12
keytool -importcert -noprompt -alias backend -file $out/cert.pem -keystore $out/truststore.p12 \
  -storetype PKCS12 -storepass changeit >/dev/null 2>&1
nohup python3 stubs/server.py $out/cert.pem $out/key.pem >$out/server.log 2>&1 &
for i in $(seq 50); do
  if (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null; then exit 0; fi
  sleep 0.2
done
echo "stand-in web service did not start; see $out/server.log" >&2
exit 1
