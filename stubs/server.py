"""Stand-in for the CCD app's web service, for tests and tries on this machine.

Serves, from records.json and photos/ beside this file, what the app calls:
  POST /webservice/searchbyname.php            form field name: the records whose criminal_name holds it
  POST /webservice/searchFiels.php             all records
  POST /ccdwebservice/fatchfullcrimedetail.php JSON {"crimeid": id}: that record, in an array
  GET  /criminalphoto/<photo_path>             the photo's bytes
on 127.0.0.1, port 443 with TLS (certificate and key given as arguments).
"""
import json
import os
import ssl
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, 'records.json'), encoding='utf-8') as f:
    RECORDS = json.load(f)['records']


class Handler(BaseHTTPRequestHandler):
    def reply(self, status, body, content_type):
        self.send_response(status)
        self.send_header('Content-Type', content_type)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def reply_json(self, records):
        self.reply(200, json.dumps(records, ensure_ascii=False).encode('utf-8'),
                   'application/json; charset=utf-8')

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get('Content-Length') or 0)).decode('utf-8')
        if self.path == '/webservice/searchbyname.php':
            name = parse_qs(body).get('name', [''])[0]
            self.reply_json([r for r in RECORDS if name in r['criminal_name']])
        elif self.path == '/webservice/searchFiels.php':
            self.reply_json(RECORDS)
        elif self.path == '/ccdwebservice/fatchfullcrimedetail.php':
            crime_id = str(json.loads(body)['crimeid'])
            self.reply_json([r for r in RECORDS if r['id'] == crime_id])
        else:
            self.reply(404, b'not found', 'text/plain')

    def do_GET(self):
        name = os.path.basename(self.path)
        path = os.path.join(HERE, 'photos', name)
        if self.path.startswith('/criminalphoto/') and os.path.isfile(path):
            with open(path, 'rb') as f:
                self.reply(200, f.read(), 'image/png')
        else:
            self.reply(404, b'not found', 'text/plain')


def main(cert, key):
    tls = ThreadingHTTPServer(('127.0.0.1', 443), Handler)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(cert, key)
    tls.socket = context.wrap_socket(tls.socket, server_side=True)
    tls.serve_forever()


if __name__ == '__main__':
    main(sys.argv[1], sys.argv[2])
