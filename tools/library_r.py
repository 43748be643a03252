"""Writes each AAR's R class, in its own package, with the ids that aapt gave the app (target/R.txt)."""
import os, re, sys

t = sys.argv[1]
ids = {}
for line in open(os.path.join(t, "R.txt")):
    kind, typ, name, value = line.rstrip("\n").split(" ", 3)
    ids[(typ, name)] = (kind, value)

for aar in sorted(os.listdir(os.path.join(t, "aar"))):
    d = os.path.join(t, "aar", aar)
    rtxt = os.path.join(d, "R.txt")
    if not os.path.isfile(rtxt) or os.path.getsize(rtxt) == 0:
        continue
    package = re.search(r'package="([^"]+)"', open(os.path.join(d, "AndroidManifest.xml")).read()).group(1)
    types = {}
    for line in open(rtxt):
        typ, name = line.split(" ")[1:3]
        if (typ, name) in ids:
            types.setdefault(typ, set()).add(name)
    out = os.path.join(t, "generated-sources", "r", *package.split("."))
    os.makedirs(out, exist_ok=True)
    with open(os.path.join(out, "R.java"), "w") as f:
        f.write("package %s;\n\npublic final class R {\n" % package)
        for typ in sorted(types):
            f.write("  public static final class %s {\n" % typ)
            for name in sorted(types[typ]):
                kind, value = ids[(typ, name)]
                java = "int[]" if kind == "int[]" else "int"
                f.write("    public static %s %s = %s;\n" % (java, name, value.replace("{", "new int[] {") if java == "int[]" else value))
            f.write("  }\n")
        f.write("}\n")
