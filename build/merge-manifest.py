# The merged manifest: the app's own, with the components that the libraries' manifests declare.
# Usage: merge-manifest.py APP_MANIFEST OUT LIB_MANIFEST...
import re
import sys

app = open(sys.argv[1]).read()
parts = []
for lib in sys.argv[3:]:
    m = re.search(r"<application[^>]*?>(.*)</application>", open(lib).read(), re.S)
    if m:
        parts.append(m.group(1).replace("${applicationId}", "com.priroria.aiw"))
i = app.rindex("</application>")
open(sys.argv[2], "w").write(app[:i] + "".join(parts) + app[i:])
