/* libtts_core: the app's TTS core behind the uniffi bindings in uniffi/tts_core (loaded by JNA).
 * Model registry, download planning and verdicts, resume checkpoints, clause splitting, the
 * streaming playback scheduler and the audio cache format. The acoustic model (sherpa-onnx, a
 * vendor's library) is not here: TtsEngine's synthesis is a stand-in that yields silence of the
 * text's spoken length, through the engine's real clause/loudness/fade/stream path.
 * Wire format (uniffi): big-endian; string = i32 length + UTF-8; sequence = i32 count + items;
 * option = i8 flag + value; enum = i32 variant (1-based) + fields; top-level strings are raw UTF-8. */
#include <math.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <time.h>

typedef struct { uint64_t capacity, len; uint8_t *data; } RustBuffer;
typedef struct { int8_t code; RustBuffer error_buf; } RustCallStatus;
typedef uint8_t u8;
typedef uint32_t u32;
typedef uint64_t u64;

/* ---- buffers ---- */
RustBuffer ffi_tts_core_rustbuffer_alloc(u64 size, RustCallStatus *st) {
  RustBuffer b = {size, size, calloc(size ? size : 1, 1)};
  return b;
}
void ffi_tts_core_rustbuffer_free(RustBuffer b, RustCallStatus *st) { free(b.data); }
typedef struct { int32_t len; u8 *data; } ForeignBytes;
RustBuffer ffi_tts_core_rustbuffer_from_bytes(ForeignBytes fb, RustCallStatus *st) {
  RustBuffer b = ffi_tts_core_rustbuffer_alloc(fb.len, st);
  memcpy(b.data, fb.data, fb.len), b.len = fb.len;
  return b;
}
RustBuffer ffi_tts_core_rustbuffer_reserve(RustBuffer b, u64 more, RustCallStatus *st) {
  if (b.capacity - b.len < more) b.capacity = b.len + more, b.data = realloc(b.data, b.capacity ? b.capacity : 1);
  return b;
}

typedef struct { u8 *d; size_t n, cap; } W;
static void w_raw(W *w, const void *p, size_t n) {
  if (w->n + n > w->cap) w->cap = (w->n + n) * 2 + 64, w->d = realloc(w->d, w->cap);
  memcpy(w->d + w->n, p, n), w->n += n;
}
static void w_u8(W *w, int v) { u8 b = v; w_raw(w, &b, 1); }
static void w_u32(W *w, u32 v) { u8 b[4] = {v >> 24, v >> 16, v >> 8, v}; w_raw(w, b, 4); }
static void w_u64(W *w, u64 v) { w_u32(w, v >> 32), w_u32(w, (u32)v); }
static void w_f32(W *w, float f) { u32 u; memcpy(&u, &f, 4), w_u32(w, u); }
static void w_strn(W *w, const char *s, size_t n) { w_u32(w, n), w_raw(w, s, n); }
static void w_str(W *w, const char *s) { w_strn(w, s ? s : "", s ? strlen(s) : 0); }
static RustBuffer w_done(W *w) {
  if (!w->d) w_raw(w, "", 0);
  RustBuffer b = {w->cap, w->n, w->d};
  return b;
}

/* Reading: every string read is kept in a per-call arena, released by rd_end. */
typedef struct { const u8 *p; size_t n, i; } R;
static __thread void **arena;
static __thread size_t arena_n, arena_cap;
static void *keep(void *p) {
  if (arena_n == arena_cap) arena_cap = arena_cap * 2 + 16, arena = realloc(arena, arena_cap * sizeof(void *));
  return arena[arena_n++] = p;
}
static void *amalloc(size_t n) { return keep(calloc(n ? n : 1, 1)); }
static void rd_end(void) { while (arena_n) free(arena[--arena_n]); }
static R rd(RustBuffer b) { R r = {keep(b.data), b.len, 0}; return r; } /* takes ownership of an argument buffer */
static const u8 *r_raw(R *r, size_t n) {
  static const u8 zero[8];
  if (r->i + n > r->n) { r->i = r->n; return zero; }
  return r->p + (r->i += n) - n;
}
static int r_u8(R *r) { return *r_raw(r, 1); }
static u32 r_u32(R *r) { const u8 *b = r_raw(r, 4); return (u32)b[0] << 24 | b[1] << 16 | b[2] << 8 | b[3]; }
static u64 r_u64(R *r) { u64 h = r_u32(r); return h << 32 | r_u32(r); }
static float r_f32(R *r) { u32 u = r_u32(r); float f; memcpy(&f, &u, 4); return f; }
static char *r_strn(R *r, size_t n) { char *s = amalloc(n + 1); memcpy(s, r_raw(r, n), n); return s; }
static char *r_str(R *r) { return r_strn(r, r_u32(r)); }
static char *arg_str(RustBuffer b) { R r = rd(b); return r_strn(&r, b.len); } /* top-level string argument */

static void set_err(RustCallStatus *st, int code, W *payload) { st->code = code, st->error_buf = w_done(payload); }
static void panic_msg(RustCallStatus *st, const char *msg) { W w = {0}; w_raw(&w, msg, strlen(msg)); set_err(st, 2, &w); }
static void na(RustCallStatus *st, const char *fn) {
  char m[200];
  snprintf(m, sizeof m, "%s: not provided by this build of libtts_core", fn);
  panic_msg(st, m);
}

/* ---- handles: objects live in a table, handles are even (odd ones belong to Kotlin) ---- */
typedef struct { int kind; int refs; void *obj; void (*fin)(void *); } Slot;
static Slot *slots;
static size_t nslots;
static pthread_mutex_t slot_mu = PTHREAD_MUTEX_INITIALIZER;
static int64_t h_new(int kind, void *obj, void (*fin)(void *)) {
  pthread_mutex_lock(&slot_mu);
  size_t i = 1;
  while (i < nslots && slots[i].refs) i++;
  if (i >= nslots) slots = realloc(slots, (nslots = i + 16) * sizeof(Slot)), memset(slots + i, 0, 16 * sizeof(Slot));
  slots[i] = (Slot){kind, 1, obj, fin};
  pthread_mutex_unlock(&slot_mu);
  return (int64_t)i * 2;
}
static void *h_get(int64_t h, int kind, RustCallStatus *st) {
  size_t i = h / 2;
  void *o = (h > 0 && !(h & 1) && i < nslots && slots[i].refs && slots[i].kind == kind) ? slots[i].obj : NULL;
  if (!o) panic_msg(st, "invalid object handle");
  return o;
}
static int64_t h_clone(int64_t h, RustCallStatus *st) {
  pthread_mutex_lock(&slot_mu);
  size_t i = h / 2;
  int ok = i < nslots && slots[i].refs;
  if (ok) slots[i].refs++;
  pthread_mutex_unlock(&slot_mu);
  if (!ok) panic_msg(st, "invalid object handle");
  return ok ? h : 0;
}
static void h_free(int64_t h, RustCallStatus *st) {
  pthread_mutex_lock(&slot_mu);
  size_t i = h / 2;
  Slot s = {0};
  if (i < nslots && slots[i].refs && --slots[i].refs == 0) s = slots[i];
  pthread_mutex_unlock(&slot_mu);
  if (s.fin) s.fin(s.obj);
}
/* every method call receives a cloned handle and releases it */
#define OBJ(type, kind, h) type *o = h_get(h, kind, st); if (!o) return
#define RELEASE(h) h_free(h, st)
enum { K_REGISTRY = 1, K_SCHED, K_ENGINE, K_QUEUE };

/* ---- a small JSON reader (for the registry and engine config) ---- */
typedef struct J { int t; const char *s, *e; double num; char *str; struct J *kids; char **keys; int n; } J;
enum { J_NULL, J_BOOL, J_NUM, J_STR, J_ARR, J_OBJ };
typedef struct { const char *p, *end; const char *err; } JP;
static void jws(JP *q) { while (q->p < q->end && strchr(" \t\r\n", *q->p) && *q->p) q->p++; }
static void put_utf8(W *w, u32 c) {
  u8 b[4]; int n = c < 0x80 ? 1 : c < 0x800 ? 2 : c < 0x10000 ? 3 : 4;
  if (n == 1) b[0] = c;
  else { for (int i = n - 1; i > 0; i--) b[i] = 0x80 | (c & 0x3f), c >>= 6; b[0] = (0xf0 << (4 - n)) | c; }
  w_raw(w, b, n);
}
static char *jstring(JP *q) {
  W w = {0};
  for (q->p++; q->p < q->end && *q->p != '"'; q->p++) {
    if (*q->p != '\\') { w_raw(&w, q->p, 1); continue; }
    char c = *++q->p;
    const char *m = strchr("\"\"\\\\//b\bf\fn\nr\rt\t", c);
    if (c == 'u' && q->end - q->p > 4) {
      u32 u = strtoul((char[5]){q->p[1], q->p[2], q->p[3], q->p[4], 0}, 0, 16);
      q->p += 4;
      if (u >= 0xd800 && u < 0xdc00 && q->end - q->p > 6 && q->p[1] == '\\' && q->p[2] == 'u')
        u = 0x10000 + ((u - 0xd800) << 10) + (strtoul((char[5]){q->p[3], q->p[4], q->p[5], q->p[6], 0}, 0, 16) - 0xdc00), q->p += 6;
      put_utf8(&w, u);
    } else if (m && (m - "\"\"\\\\//b\bf\fn\nr\rt\t") % 2 == 0) w_raw(&w, m + 1, 1);
    else { q->err = "bad escape"; break; }
  }
  if (q->p >= q->end) q->err = "unterminated string";
  q->p++;
  w_raw(&w, "", 1);
  return keep(w.d);
}
static void jparse(JP *q, J *v) {
  jws(q);
  memset(v, 0, sizeof *v), v->s = q->p;
  if (q->err || q->p >= q->end) { q->err = q->err ? q->err : "unexpected end"; return; }
  char c = *q->p;
  if (c == '{' || c == '[') {
    v->t = c == '{' ? J_OBJ : J_ARR, q->p++;
    int cap = 0;
    for (jws(q); q->p < q->end && *q->p != (c == '{' ? '}' : ']') && !q->err;) {
      if (v->n == cap) cap = cap * 2 + 4, v->kids = realloc(v->kids, cap * sizeof(J)), v->keys = realloc(v->keys, cap * sizeof(char *));
      v->keys[v->n] = NULL;
      if (c == '{') {
        if (*q->p != '"') { q->err = "expected a key"; break; }
        v->keys[v->n] = jstring(q), jws(q);
        if (q->p >= q->end || *q->p++ != ':') { q->err = "expected ':'"; break; }
      }
      jparse(q, &v->kids[v->n++]), jws(q);
      if (q->p < q->end && *q->p == ',') q->p++, jws(q);
    }
    keep(v->kids), keep(v->keys);
    if (q->p >= q->end) q->err = q->err ? q->err : "unterminated container";
    q->p++;
  } else if (c == '"') v->t = J_STR, v->str = jstring(q);
  else if (!strncmp(q->p, "true", 4) || !strncmp(q->p, "false", 5)) v->t = J_BOOL, v->num = c == 't', q->p += c == 't' ? 4 : 5;
  else if (!strncmp(q->p, "null", 4)) q->p += 4;
  else {
    char *e;
    v->t = J_NUM, v->num = strtod(q->p, &e);
    if (e == q->p) q->err = "unexpected character";
    q->p = e;
  }
  v->e = q->p;
}
static J *jget(J *o, const char *k) {
  for (int i = 0; o && o->t == J_OBJ && i < o->n; i++)
    if (!strcmp(o->keys[i], k)) return &o->kids[i];
  return NULL;
}
static const char *jstr(J *o, const char *k, const char *def) { J *v = jget(o, k); return v && v->t == J_STR ? v->str : def; }
static double jnum(J *o, const char *k, double def) { J *v = jget(o, k); return v && v->t == J_NUM ? v->num : def; }
static int jarr(J *o, const char *k, J **items) { J *v = jget(o, k); *items = v && v->t == J_ARR ? v->kids : NULL; return *items ? v->n : 0; }

/* ---- model registry ---- */
/* {"languages":[{"code","display_name","models":[{"id","name","engine","size_mb","config":{..},
 *   "download":{"dir_name","tarball_url","tarball_root_dir","tarball_size_bytes","extra_files":[{"name","url"}],
 *   "required_files":[..],"manifest":[{"path","type","size"}],"ignore_size_check_files":[..],
 *   "readiness_checks":[[..]]},"bundled":{..}}]}]} */
typedef struct { char *json; J root; void **mem; size_t nmem; } Registry;
static void registry_fin(void *p) {
  Registry *r = p;
  for (size_t i = 0; i < r->nmem; i++) free(r->mem[i]);
  free(r->mem), free(r->json), free(r);
}
static void registry_err(RustCallStatus *st, int variant, const char *text) {
  W w = {0};
  w_u32(&w, variant), w_str(&w, text), set_err(st, 1, &w);
}
int64_t uniffi_tts_core_fn_constructor_registry_new(RustBuffer json, RustCallStatus *st) {
  Registry *r = calloc(1, sizeof *r);
  r->json = malloc(json.len + 1), memcpy(r->json, json.data, json.len), r->json[json.len] = 0;
  free(json.data);
  size_t mark = arena_n;
  JP q = {r->json, r->json + strlen(r->json), NULL};
  jparse(&q, &r->root);
  r->nmem = arena_n - mark, r->mem = malloc((r->nmem + 1) * sizeof(void *));
  memcpy(r->mem, arena + mark, r->nmem * sizeof(void *)), arena_n = mark; /* the tree outlives this call */
  J *langs = jget(&r->root, "languages");
  if (q.err) registry_err(st, 1, q.err);
  else if (r->root.t != J_OBJ) registry_err(st, 3, "registry root is not an object");
  else if (!langs) registry_err(st, 2, "languages");
  else if (langs->t != J_ARR) registry_err(st, 3, "languages is not an array");
  else return h_new(K_REGISTRY, r, registry_fin);
  registry_fin(r);
  return 0;
}
int64_t uniffi_tts_core_fn_clone_registry(int64_t h, RustCallStatus *st) { return h_clone(h, st); }
void uniffi_tts_core_fn_free_registry(int64_t h, RustCallStatus *st) { h_free(h, st); }

static J *find_model(Registry *r, const char *lang, const char *id) {
  J *langs, *models;
  for (int i = 0, n = jarr(&r->root, "languages", &langs); i < n; i++) {
    if (strcmp(jstr(&langs[i], "code", ""), lang)) continue;
    for (int k = 0, m = jarr(&langs[i], "models", &models); k < m; k++)
      if (!strcmp(jstr(&models[k], "id", ""), id)) return &models[k];
  }
  return NULL;
}
RustBuffer uniffi_tts_core_fn_method_registry_list_languages(int64_t h, RustCallStatus *st) {
  W w = {0};
  OBJ(Registry, K_REGISTRY, h) w_done(&w);
  J *langs, *models;
  int n = jarr(&o->root, "languages", &langs);
  w_u32(&w, n);
  for (int i = 0; i < n; i++) {
    const char *code = jstr(&langs[i], "code", "");
    w_str(&w, code), w_str(&w, jstr(&langs[i], "display_name", code));
    int m = jarr(&langs[i], "models", &models);
    w_u32(&w, m);
    for (int k = 0; k < m; k++) {
      const char *id = jstr(&models[k], "id", "");
      w_str(&w, id), w_str(&w, jstr(&models[k], "name", id)), w_str(&w, jstr(&models[k], "engine", ""));
      w_u32(&w, (u32)jnum(&models[k], "size_mb", 0));
    }
  }
  RELEASE(h);
  return w_done(&w);
}
RustBuffer uniffi_tts_core_fn_method_registry_get_model_config(int64_t h, RustBuffer lang, RustBuffer id, RustCallStatus *st) {
  W w = {0};
  const char *l = arg_str(lang), *m = arg_str(id);
  Registry *o = h_get(h, K_REGISTRY, st);
  J *model = o ? find_model(o, l, m) : NULL, *cfg = jget(model, "config");
  w_u8(&w, model != NULL);
  if (model && cfg && cfg->t == J_STR) w_str(&w, cfg->str);
  else if (model && cfg) w_strn(&w, cfg->s, cfg->e - cfg->s);
  else if (model) w_str(&w, "{}");
  if (o) RELEASE(h);
  rd_end();
  return w_done(&w);
}

typedef struct { char *name, *url; } Extra;
typedef struct { char *path, *type; u64 size; } Manifest;
typedef struct { char **v; u32 n; } Strs;
typedef struct {
  char *dir, *url, *root; u64 tar_bytes; u32 size_mb;
  Extra *ex; u32 nex; Strs req; Manifest *man; u32 nman; Strs ign; Strs *ready; u32 nready;
} Spec;
static Strs jstrs(J *v) {
  Strs s = {0};
  if (!v || v->t != J_ARR) return s;
  s.v = amalloc(v->n * sizeof(char *));
  for (int i = 0; i < v->n; i++) if (v->kids[i].t == J_STR) s.v[s.n++] = v->kids[i].str;
  return s;
}
static int spec_from_model(J *model, Spec *s) {
  J *d = jget(model, "download"), *a;
  if (!d || d->t != J_OBJ) return 0;
  memset(s, 0, sizeof *s);
  s->dir = (char *)jstr(d, "dir_name", jstr(model, "id", "")), s->url = (char *)jstr(d, "tarball_url", "");
  s->root = (char *)jstr(d, "tarball_root_dir", ""), s->tar_bytes = jnum(d, "tarball_size_bytes", 0);
  s->size_mb = jnum(model, "size_mb", jnum(d, "size_mb", 0));
  s->nex = jarr(d, "extra_files", &a), s->ex = amalloc(s->nex * sizeof(Extra));
  for (u32 i = 0; i < s->nex; i++) s->ex[i] = (Extra){(char *)jstr(&a[i], "name", ""), (char *)jstr(&a[i], "url", "")};
  s->req = jstrs(jget(d, "required_files")), s->ign = jstrs(jget(d, "ignore_size_check_files"));
  s->nman = jarr(d, "manifest", &a), s->man = amalloc(s->nman * sizeof(Manifest));
  for (u32 i = 0; i < s->nman; i++)
    s->man[i] = (Manifest){(char *)jstr(&a[i], "path", ""), (char *)jstr(&a[i], "type", "file"), jnum(&a[i], "size", 0)};
  s->nready = jarr(d, "readiness_checks", &a), s->ready = amalloc(s->nready * sizeof(Strs));
  for (u32 i = 0; i < s->nready; i++) s->ready[i] = jstrs(&a[i]);
  return 1;
}
static void w_strs(W *w, Strs s) { w_u32(w, s.n); for (u32 i = 0; i < s.n; i++) w_str(w, s.v[i]); }
static void w_spec(W *w, Spec *s) {
  w_str(w, s->dir), w_str(w, s->url), w_str(w, s->root), w_u64(w, s->tar_bytes), w_u32(w, s->size_mb);
  w_u32(w, s->nex);
  for (u32 i = 0; i < s->nex; i++) w_str(w, s->ex[i].name), w_str(w, s->ex[i].url);
  w_strs(w, s->req), w_u32(w, s->nman);
  for (u32 i = 0; i < s->nman; i++) w_str(w, s->man[i].path), w_str(w, s->man[i].type), w_u64(w, s->man[i].size);
  w_strs(w, s->ign), w_u32(w, s->nready);
  for (u32 i = 0; i < s->nready; i++) w_strs(w, s->ready[i]);
}
static Strs r_strs(R *r) {
  Strs s = {NULL, r_u32(r)};
  s.v = amalloc(s.n * sizeof(char *));
  for (u32 i = 0; i < s.n; i++) s.v[i] = r_str(r);
  return s;
}
static void r_spec(R *r, Spec *s) {
  s->dir = r_str(r), s->url = r_str(r), s->root = r_str(r), s->tar_bytes = r_u64(r), s->size_mb = r_u32(r);
  s->nex = r_u32(r), s->ex = amalloc(s->nex * sizeof(Extra));
  for (u32 i = 0; i < s->nex; i++) s->ex[i].name = r_str(r), s->ex[i].url = r_str(r);
  s->req = r_strs(r), s->nman = r_u32(r), s->man = amalloc(s->nman * sizeof(Manifest));
  for (u32 i = 0; i < s->nman; i++) s->man[i].path = r_str(r), s->man[i].type = r_str(r), s->man[i].size = r_u64(r);
  s->ign = r_strs(r), s->nready = r_u32(r), s->ready = amalloc(s->nready * sizeof(Strs));
  for (u32 i = 0; i < s->nready; i++) s->ready[i] = r_strs(r);
}
static u64 spec_tar_total(Spec *s) { return s->tar_bytes ? s->tar_bytes : (u64)s->size_mb << 20; }

RustBuffer uniffi_tts_core_fn_method_registry_get_download_spec(int64_t h, RustBuffer lang, RustBuffer id, RustCallStatus *st) {
  W w = {0};
  const char *l = arg_str(lang), *m = arg_str(id);
  Registry *o = h_get(h, K_REGISTRY, st);
  Spec s;
  int found = o && spec_from_model(find_model(o, l, m), &s);
  w_u8(&w, found);
  if (found) w_spec(&w, &s);
  if (o) RELEASE(h);
  rd_end();
  return w_done(&w);
}

/* Install state: LocalInstallState and SessionInstallState share one layout. */
typedef struct { char *name; int materialized; u64 dl, total; int complete; } Art;
typedef struct { int extracted; u64 dl, total; int complete; Art *a; u32 n; } State;
static void r_state(R *r, State *s) {
  s->extracted = r_u8(r), s->dl = r_u64(r), s->total = r_u64(r), s->complete = r_u8(r);
  s->n = r_u32(r), s->a = amalloc(s->n * sizeof(Art));
  for (u32 i = 0; i < s->n; i++) {
    Art *a = &s->a[i];
    a->name = r_str(r), a->materialized = r_u8(r), a->dl = r_u64(r), a->total = r_u64(r), a->complete = r_u8(r);
  }
}
static RustBuffer w_state(State *s) {
  W w = {0};
  w_u8(&w, s->extracted), w_u64(&w, s->dl), w_u64(&w, s->total), w_u8(&w, s->complete), w_u32(&w, s->n);
  for (u32 i = 0; i < s->n; i++) {
    Art *a = &s->a[i];
    w_str(&w, a->name), w_u8(&w, a->materialized), w_u64(&w, a->dl), w_u64(&w, a->total), w_u8(&w, a->complete);
  }
  return w_done(&w);
}
static Art *find_art(State *s, const char *name) {
  for (u32 i = 0; i < s->n; i++) if (!strcmp(s->a[i].name, name)) return &s->a[i];
  return NULL;
}
static u64 remaining(u64 dl, u64 total) { return total > dl ? total - dl : 0; }

RustBuffer uniffi_tts_core_fn_method_registry_get_install_plan(int64_t h, RustBuffer lang, RustBuffer id, RustBuffer local, RustCallStatus *st) {
  W w = {0};
  const char *l = arg_str(lang), *m = arg_str(id);
  R r = rd(local);
  State s;
  r_state(&r, &s);
  Registry *o = h_get(h, K_REGISTRY, st);
  Spec sp;
  int found = o && spec_from_model(find_model(o, l, m), &sp);
  w_u8(&w, found);
  if (found) {
    u64 total = s.total ? s.total : spec_tar_total(&sp);
    u64 tar_left = s.extracted ? 0 : s.complete ? 0 : remaining(s.dl, total), sum = tar_left;
    int unknown = !s.extracted && !s.complete && !total, n = 0;
    W ex = {0};
    for (u32 i = 0; i < sp.nex; i++) {
      Art *a = find_art(&s, sp.ex[i].name);
      if (a && a->materialized) continue;
      u64 t = a ? a->total : 0, left = a && a->complete ? 0 : remaining(a ? a->dl : 0, t);
      unknown |= !(a && a->complete) && !t, sum += left, n++;
      w_str(&ex, sp.ex[i].name), w_str(&ex, sp.ex[i].url), w_u64(&ex, left), w_u64(&ex, t);
    }
    w_u8(&w, !s.extracted), w_u64(&w, tar_left), w_u32(&w, n), w_raw(&w, ex.d, ex.n), w_u64(&w, sum), w_u8(&w, unknown);
    free(ex.d);
  }
  if (o) RELEASE(h);
  rd_end();
  return w_done(&w);
}

/* ---- download planning ---- */
RustBuffer uniffi_tts_core_fn_func_build_session_state_from_local(RustBuffer local, RustCallStatus *st) {
  R r = rd(local);
  State s;
  r_state(&r, &s);
  /* an extracted tarball was downloaded; a materialized extra was downloaded */
  s.complete |= s.extracted || (s.total && s.dl >= s.total);
  for (u32 i = 0; i < s.n; i++) s.a[i].complete |= s.a[i].materialized || (s.a[i].total && s.a[i].dl >= s.a[i].total);
  RustBuffer out = w_state(&s);
  rd_end();
  return out;
}
enum { STEP_DOWNLOAD_TARBALL = 1, STEP_EXTRACT_TARBALL, STEP_DOWNLOAD_EXTRA, STEP_COMPLETE };
static const char *base_name(const char *url) {
  const char *q = strchr(url, '?'), *e = q ? q : url + strlen(url), *b = e;
  while (b > url && b[-1] != '/') b--;
  return b == e ? url : keep(strndup(b, e - b));
}
static RustBuffer w_step(int kind, const char *name, const char *url, const char *display, u64 left, u64 total) {
  W w = {0};
  w_u32(&w, kind), w_str(&w, name), w_str(&w, url), w_str(&w, display), w_u64(&w, left), w_u64(&w, total);
  return w_done(&w);
}
RustBuffer uniffi_tts_core_fn_func_compute_next_download_step(RustBuffer spec, RustBuffer session, RustCallStatus *st) {
  R r1 = rd(spec), r2 = rd(session);
  Spec sp;
  State s;
  r_spec(&r1, &sp), r_state(&r2, &s);
  RustBuffer out;
  u64 total = s.total ? s.total : spec_tar_total(&sp);
  if (!s.extracted && !s.complete)
    out = w_step(STEP_DOWNLOAD_TARBALL, "tarball", sp.url, base_name(sp.url), remaining(s.dl, total), total);
  else if (!s.extracted)
    out = w_step(STEP_EXTRACT_TARBALL, "tarball", sp.url, base_name(sp.url), 0, total);
  else {
    u32 i = 0;
    Art *a = NULL;
    for (; i < sp.nex && (a = find_art(&s, sp.ex[i].name)) && a->materialized; i++);
    if (i < sp.nex)
      out = w_step(STEP_DOWNLOAD_EXTRA, sp.ex[i].name, sp.ex[i].url, sp.ex[i].name,
                   a && a->complete ? 0 : remaining(a ? a->dl : 0, a ? a->total : 0), a ? a->total : 0);
    else out = w_step(STEP_COMPLETE, "", "", "", 0, 0);
  }
  rd_end();
  return out;
}
static Art *add_art(State *s, const char *name) {
  Art *a = find_art(s, name);
  if (a) return a;
  Art *n = amalloc((s->n + 1) * sizeof(Art));
  memcpy(n, s->a, s->n * sizeof(Art)), s->a = n, a = &n[s->n++];
  a->name = (char *)name;
  return a;
}
RustBuffer uniffi_tts_core_fn_func_mark_download_step_succeeded(RustBuffer session, RustBuffer step, u64 observed, RustCallStatus *st) {
  R r1 = rd(session), r2 = rd(step);
  State s;
  r_state(&r1, &s);
  int kind = r_u32(&r2);
  char *name = r_str(&r2);
  if (kind == STEP_DOWNLOAD_TARBALL) s.complete = 1, s.dl = observed, s.total = observed > s.total ? observed : s.total;
  else if (kind == STEP_DOWNLOAD_EXTRA) {
    Art *a = add_art(&s, name);
    a->complete = 1, a->dl = observed, a->total = observed > a->total ? observed : a->total;
  }
  RustBuffer out = w_state(&s);
  rd_end();
  return out;
}
RustBuffer uniffi_tts_core_fn_func_mark_extract_tarball_succeeded(RustBuffer session, RustCallStatus *st) {
  R r = rd(session);
  State s;
  r_state(&r, &s);
  s.extracted = s.complete = 1;
  RustBuffer out = w_state(&s);
  rd_end();
  return out;
}
RustBuffer uniffi_tts_core_fn_func_mark_extra_materialized(RustBuffer session, RustBuffer name, RustCallStatus *st) {
  R r = rd(session);
  State s;
  r_state(&r, &s);
  Art *a = add_art(&s, arg_str(name));
  a->materialized = a->complete = 1;
  RustBuffer out = w_state(&s);
  rd_end();
  return out;
}

/* ---- repairs and verdicts ---- */
enum { ART_TARBALL = 1, ART_EXTRA };
enum { REPAIR_DELETE_TEMP_FILE = 1, REPAIR_CLEAR_CHECKPOINT, REPAIR_DELETE_FINAL_FILE };
static void w_repair(W *w, int kind, int art, const char *name) { w_u32(w, kind), w_u32(w, art), w_str(w, name); }
static void w_restart(W *w, int art, const char *name) { /* forget a partial download entirely */
  w_u32(w, 2), w_repair(w, REPAIR_DELETE_TEMP_FILE, art, name), w_repair(w, REPAIR_CLEAR_CHECKPOINT, art, name);
}
static int arg_enum(RustBuffer b) { R r = rd(b); return r_u32(&r); }

RustBuffer uniffi_tts_core_fn_func_invalid_model_repair_plan(RustCallStatus *st) {
  W w = {0};
  w_u32(&w, 3), w_repair(&w, REPAIR_DELETE_FINAL_FILE, ART_TARBALL, "tarball");
  w_repair(&w, REPAIR_DELETE_TEMP_FILE, ART_TARBALL, "tarball"), w_repair(&w, REPAIR_CLEAR_CHECKPOINT, ART_TARBALL, "tarball");
  return w_done(&w);
}
enum { CK_FRESH_START = 1, CK_RESUME, CK_DISCARD_STALE };
RustBuffer uniffi_tts_core_fn_func_evaluate_checkpoint_verdict(RustBuffer kind, RustBuffer name, RustBuffer expected_url,
                                                               u64 tmp_bytes, int8_t has_ck, RustBuffer ck_url, RustCallStatus *st) {
  int art = arg_enum(kind);
  const char *n = arg_str(name), *url = arg_str(expected_url), *cu = arg_str(ck_url);
  W w = {0};
  if (tmp_bytes == 0 && !has_ck) w_u32(&w, CK_FRESH_START), w_u8(&w, 0), w_u32(&w, 0);
  else if (tmp_bytes > 0 && has_ck && !strcmp(url, cu)) w_u32(&w, CK_RESUME), w_u8(&w, 1), w_u32(&w, 0);
  else w_u32(&w, CK_DISCARD_STALE), w_u8(&w, 0), w_restart(&w, art, n); /* orphan file, orphan checkpoint or other URL */
  rd_end();
  return w_done(&w);
}
/* total size from "bytes a-b/total" */
static u64 content_range_total(const char *cr) {
  const char *s = strchr(cr, '/');
  return s && s[1] != '*' ? strtoull(s + 1, NULL, 10) : 0;
}
static u64 content_range_start(const char *cr, int *ok) {
  const char *b = strstr(cr, "bytes");
  *ok = b != NULL;
  return b ? strtoull(b + 5, NULL, 10) : 0;
}
enum { HTTP_USE_RESPONSE = 1, HTTP_TREAT_AS_COMPLETE, HTTP_RESTART_FROM_ZERO };
RustBuffer uniffi_tts_core_fn_func_evaluate_http_response_verdict(
    RustBuffer kind, RustBuffer name, int8_t attempt_resume, u64 existing, int16_t code, RustBuffer content_range,
    int64_t response_bytes, int8_t accept_ranges, u64 prior_total, u64 hint_total, RustCallStatus *st) {
  int art = arg_enum(kind), ok, http = (uint16_t)code;
  const char *n = arg_str(name), *cr = arg_str(content_range);
  u64 cr_total = content_range_total(cr), start = content_range_start(cr, &ok);
  u64 known = cr_total ? cr_total : prior_total ? prior_total : hint_total;
  W w = {0};
  int verdict, resumed = 0, append = 0, preserve = 0, repair = 0;
  u64 total;
  if (attempt_resume && http == 416) {
    /* the range starts at or past the end: whole if the local file has the known size */
    if (known && existing == known) verdict = HTTP_TREAT_AS_COMPLETE, total = known, preserve = 1;
    else verdict = HTTP_RESTART_FROM_ZERO, total = 0, repair = 1;
  } else if (attempt_resume && http == 206 && ok && start == existing) {
    verdict = HTTP_USE_RESPONSE, resumed = append = preserve = 1;
    total = cr_total ? cr_total : response_bytes >= 0 ? existing + response_bytes : known;
  } else if (attempt_resume && existing > 0) {
    verdict = HTTP_RESTART_FROM_ZERO, total = 0, repair = 1; /* server ignored or misplaced the range */
  } else {
    verdict = HTTP_USE_RESPONSE;
    total = response_bytes >= 0 ? (u64)response_bytes : cr_total ? cr_total : hint_total;
  }
  w_u32(&w, verdict), w_u8(&w, resumed), w_u64(&w, total);
  w_u8(&w, (accept_ranges || http == 206) && verdict != HTTP_RESTART_FROM_ZERO), w_u8(&w, append), w_u8(&w, preserve);
  if (repair) w_restart(&w, art, n);
  else w_u32(&w, 0);
  rd_end();
  return w_done(&w);
}
RustBuffer uniffi_tts_core_fn_func_build_next_checkpoint(u64 total, int8_t supports_range, RustBuffer etag, RustBuffer last_mod,
                                                         RustBuffer prior_etag, RustBuffer prior_last_mod, int8_t preserve, RustCallStatus *st) {
  const char *e = arg_str(etag), *lm = arg_str(last_mod), *pe = arg_str(prior_etag), *plm = arg_str(prior_last_mod);
  W w = {0};
  w_u64(&w, total), w_u8(&w, supports_range);
  w_str(&w, *e || !preserve ? e : pe), w_str(&w, *lm || !preserve ? lm : plm);
  rd_end();
  return w_done(&w);
}
enum { NET_RETRY_IMMEDIATE = 1, NET_RECOVERABLE_PAUSE, NET_FATAL };
static int network_verdict(int require_wifi, int has_net, int wifi) {
  return !has_net || (require_wifi && !wifi) ? NET_RECOVERABLE_PAUSE : NET_FATAL;
}
static RustBuffer w_enum(int v) { W w = {0}; w_u32(&w, v); return w_done(&w); }
RustBuffer uniffi_tts_core_fn_func_evaluate_network_failure_verdict(int8_t require_wifi, int8_t has_net, int8_t wifi, RustCallStatus *st) {
  return w_enum(network_verdict(require_wifi, has_net, wifi));
}
enum { TF_NONE = 1, TF_TIMEOUT, TF_CONNECTION_LOST, TF_STREAM_RESET, TF_UNEXPECTED_EOF, TF_PROTOCOL_VIOLATION, TF_TLS_FAILURE, TF_UNKNOWN_IO };
RustBuffer uniffi_tts_core_fn_func_evaluate_transfer_failure_verdict(int8_t require_wifi, int8_t has_net, int8_t wifi, RustBuffer failure,
                                                                    int32_t retries, int32_t max_retries, RustCallStatus *st) {
  int f = arg_enum(failure), v = network_verdict(require_wifi, has_net, wifi);
  /* with the network as required, a transient transport failure is retried in place a few times */
  if (v == NET_FATAL && ((f >= TF_TIMEOUT && f <= TF_UNEXPECTED_EOF) || f == TF_UNKNOWN_IO) && (u32)retries < (u32)max_retries) v = NET_RETRY_IMMEDIATE;
  rd_end();
  return w_enum(v);
}
RustBuffer uniffi_tts_core_fn_func_evaluate_step_failure_verdict(RustBuffer kind, RustBuffer name, int8_t recoverable, RustCallStatus *st) {
  int art = arg_enum(kind);
  const char *n = arg_str(name);
  W w = {0};
  /* a recoverable pause keeps the partial file for resuming; anything else starts over */
  w_u32(&w, recoverable ? 1 : 2);
  if (recoverable) w_u32(&w, 0);
  else w_restart(&w, art, n);
  rd_end();
  return w_done(&w);
}

/* ---- text ---- */
static u32 utf8_next(const u8 **p) {
  const u8 *s = *p;
  u32 c = *s, n = c < 0x80 ? 1 : c < 0xe0 ? 2 : c < 0xf0 ? 3 : 4;
  c = n == 1 ? c : c & (0x3f >> (n - 1));
  for (u32 i = 1; i < n && s[i]; i++) c = c << 6 | (s[i] & 0x3f);
  *p = s + n;
  return c;
}
static int is_space(u32 c) { return c == ' ' || c == '\t' || c == '\n' || c == '\r' || c == 0x3000 || c == 0xa0; }
static int is_clause_end(u32 c) { return (c && strchr(",;:!?\n", c < 0x80 ? (int)c : 1)) || c == 0xff0c || c == 0x3001 || c == 0xff1b || c == 0xff1a || c == 0x3002 || c == 0xff01 || c == 0xff1f || c == 0x2026; }
int32_t uniffi_tts_core_fn_func_tts_streaming_text_len(RustBuffer text, RustCallStatus *st) {
  const u8 *p = (u8 *)arg_str(text);
  int32_t n = 0;
  while (*p) n += !is_space(utf8_next(&p));
  rd_end();
  return n;
}
/* Clauses end after clause or sentence punctuation (a '.' between digits is a decimal point);
 * each clause keeps its punctuation, is trimmed, and blank ones are dropped. */
static RustBuffer split_clauses(const char *text, u32 *count, char ***out) {
  W w = {0}, list = {0};
  const u8 *p = (const u8 *)text, *start = p;
  u32 n = 0;
  while (1) {
    const u8 *q = p;
    u32 c = *p ? utf8_next(&p) : 0;
    int end = !c || is_clause_end(c) || (c == '.' && !(q > (u8 *)text && q[-1] >= '0' && q[-1] <= '9' && *p >= '0' && *p <= '9'));
    if (!end) continue;
    const u8 *a = start, *b = c ? p : q;
    while (a < b && (*a == ' ' || *a == '\t' || *a == '\n' || *a == '\r')) a++;
    while (b > a && (b[-1] == ' ' || b[-1] == '\t' || b[-1] == '\n' || b[-1] == '\r')) b--;
    int blank = 1;
    for (const u8 *t = a; t < b;) { u32 d = utf8_next(&t); blank &= is_space(d) || is_clause_end(d) || d == '.'; }
    if (b > a && !blank) {
      w_strn(&list, (const char *)a, b - a), n++;
      if (out) *out = realloc(*out, n * sizeof(char *)), (*out)[n - 1] = strndup((const char *)a, b - a);
    }
    if (!c) break;
    start = p;
  }
  w_u32(&w, n), w_raw(&w, list.d, list.n), free(list.d);
  if (count) *count = n;
  return w_done(&w);
}
RustBuffer uniffi_tts_core_fn_func_tts_split_clauses(RustBuffer text, RustBuffer lang, RustCallStatus *st) {
  RustBuffer out = split_clauses(arg_str(text), NULL, NULL);
  free(lang.data), rd_end();
  return out;
}

/* ---- audio cache: "TTSA", version 1, u32 sample rate, u32 frames, 16-bit PCM (all little-endian) ---- */
static void w_audio(W *w, const float *s, u32 n, u32 rate) { w_u32(w, n); for (u32 i = 0; i < n; i++) w_f32(w, s[i]); w_u32(w, rate); }
RustBuffer uniffi_tts_core_fn_func_tts_audio_cache_encode(RustBuffer audio, RustCallStatus *st) {
  R r = rd(audio);
  u32 n = r_u32(&r);
  W w = {0};
  w_u32(&w, 13 + 2 * n), w_raw(&w, "TTSA\1", 5);
  const u8 *samples = r_raw(&r, 4 * (size_t)n);
  R rr = {samples, 4 * (size_t)n, 0};
  u32 rate = r_u32(&r);
  u8 hdr[8] = {rate, rate >> 8, rate >> 16, rate >> 24, n, n >> 8, n >> 16, n >> 24};
  w_raw(&w, hdr, 8);
  for (u32 i = 0; i < n; i++) {
    float f = r_f32(&rr);
    int v = (int)lrintf((f > 1 ? 1 : f < -1 ? -1 : f) * 32767);
    u8 b[2] = {v & 0xff, (v >> 8) & 0xff};
    w_raw(&w, b, 2);
  }
  rd_end();
  return w_done(&w);
}
RustBuffer uniffi_tts_core_fn_func_tts_audio_cache_decode(RustBuffer bytes, RustCallStatus *st) {
  R r = rd(bytes);
  u32 len = r_u32(&r);
  const u8 *b = r_raw(&r, len);
  W w = {0};
  u32 rate = len >= 13 ? b[5] | b[6] << 8 | b[7] << 16 | (u32)b[8] << 24 : 0, n = len >= 13 ? b[9] | b[10] << 8 | b[11] << 16 | (u32)b[12] << 24 : 0;
  int ok = len >= 13 && !memcmp(b, "TTSA\1", 5) && rate && (u64)len == 13 + 2 * (u64)n;
  w_u8(&w, ok);
  if (ok) {
    w_u32(&w, n);
    for (u32 i = 0; i < n; i++) w_f32(&w, (int16_t)(b[13 + 2 * i] | b[14 + 2 * i] << 8) / 32767.0f);
    w_u32(&w, rate);
  }
  rd_end();
  return w_done(&w);
}

/* ---- streaming playback scheduler: decides when buffered audio is enough to start playing ---- */
typedef struct { pthread_mutex_t mu; u32 rate, safety; u64 min_ms, frames; int started; } Sched;
static void sched_fin(void *p) { free(p); }
int64_t uniffi_tts_core_fn_constructor_streamscheduler_new(int32_t rate, u64 min_pre_buffer_ms, int32_t safety_x100, RustCallStatus *st) {
  Sched *s = calloc(1, sizeof *s);
  pthread_mutex_init(&s->mu, NULL);
  s->rate = rate > 0 ? rate : 1, s->min_ms = min_pre_buffer_ms, s->safety = safety_x100;
  return h_new(K_SCHED, s, sched_fin);
}
int64_t uniffi_tts_core_fn_clone_streamscheduler(int64_t h, RustCallStatus *st) { return h_clone(h, st); }
void uniffi_tts_core_fn_free_streamscheduler(int64_t h, RustCallStatus *st) { h_free(h, st); }
enum { DEC_BUFFER = 1, DEC_START_PLAY, DEC_ALREADY_STARTED };
/* Playback starts once the queued audio covers the pre-buffer minimum and the time the next chunk
 * is expected to take to synthesize (the last chunk's synthesis time times the safety factor), or
 * at the end of the stream. */
enum { PUSH_CHUNK, PUSH_SILENCE, PUSH_END };
static RustBuffer sched_push(int64_t h, u64 frames, u64 synth_ms, int mode, RustCallStatus *st) {
  W w = {0};
  OBJ(Sched, K_SCHED, h) w_done(&w);
  pthread_mutex_lock(&o->mu);
  o->frames += frames;
  u64 queued = o->frames * 1000 / o->rate, need = synth_ms * o->safety / 100;
  need = mode == PUSH_END ? 0 : need > o->min_ms ? need : o->min_ms;
  if (o->started) w_u32(&w, DEC_ALREADY_STARTED);
  else if (mode != PUSH_SILENCE && queued >= need) o->started = 1, w_u32(&w, DEC_START_PLAY), w_u64(&w, queued), w_u64(&w, need);
  else w_u32(&w, DEC_BUFFER);
  pthread_mutex_unlock(&o->mu);
  RELEASE(h);
  return w_done(&w);
}
RustBuffer uniffi_tts_core_fn_method_streamscheduler_on_chunk_pushed(int64_t h, u64 frames, u64 synth_ms, RustCallStatus *st) { return sched_push(h, frames, synth_ms, PUSH_CHUNK, st); }
RustBuffer uniffi_tts_core_fn_method_streamscheduler_on_silence_pushed(int64_t h, u64 frames, RustCallStatus *st) { return sched_push(h, frames, 0, PUSH_SILENCE, st); }
RustBuffer uniffi_tts_core_fn_method_streamscheduler_on_end_of_stream(int64_t h, RustCallStatus *st) { return sched_push(h, 0, 0, PUSH_END, st); }
u64 uniffi_tts_core_fn_method_streamscheduler_queued_ms(int64_t h, RustCallStatus *st) {
  OBJ(Sched, K_SCHED, h) 0;
  u64 ms = o->frames * 1000 / o->rate;
  RELEASE(h);
  return ms;
}

/* ---- TtsEngine ---- */
typedef struct {
  void (*free)(u64);
  u64 (*clone)(u64);
  void (*on_chunk)(u64, RustBuffer, u64, void *, RustCallStatus *);
  void (*on_complete)(u64, void *, RustCallStatus *);
} StreamVtable;
static StreamVtable *stream_vtable;
void uniffi_tts_core_fn_init_callback_vtable_ttsstreamcallback(StreamVtable *vt) { stream_vtable = vt; }

typedef struct { u32 rate; int preprocess, postprocess, fade_in, polyphone; } Engine;
static void engine_fin(void *p) { free(p); }
static void tts_err(RustCallStatus *st, int variant, const char *text) { registry_err(st, variant, text); }
int64_t uniffi_tts_core_fn_constructor_ttsengine_new(RustBuffer model_dir, RustBuffer config_json, int32_t threads, RustCallStatus *st) {
  const char *dir = arg_str(model_dir), *cfg = arg_str(config_json);
  struct stat sb;
  int64_t h = 0;
  JP q = {cfg, cfg + strlen(cfg), NULL};
  J root;
  jparse(&q, &root);
  if (stat(dir, &sb) || !S_ISDIR(sb.st_mode)) tts_err(st, 1, dir);
  else if (*cfg && q.err) tts_err(st, 5, "config is not valid JSON");
  else {
    Engine *e = calloc(1, sizeof *e);
    e->rate = jnum(&root, "sample_rate", 22050), e->preprocess = e->postprocess = e->fade_in = 1;
    h = h_new(K_ENGINE, e, engine_fin);
  }
  rd_end();
  return h;
}
int64_t uniffi_tts_core_fn_clone_ttsengine(int64_t h, RustCallStatus *st) { return h_clone(h, st); }
void uniffi_tts_core_fn_free_ttsengine(int64_t h, RustCallStatus *st) { h_free(h, st); }
int32_t uniffi_tts_core_fn_method_ttsengine_sample_rate(int64_t h, RustCallStatus *st) {
  OBJ(Engine, K_ENGINE, h) 0;
  int32_t r = o->rate;
  RELEASE(h);
  return r;
}
#define SETTER(name, field) \
  void uniffi_tts_core_fn_method_ttsengine_set_##name(int64_t h, int8_t on, RustCallStatus *st) { OBJ(Engine, K_ENGINE, h); o->field = on; RELEASE(h); }
SETTER(preprocess_enabled, preprocess)
SETTER(postprocess_enabled, postprocess)
SETTER(fade_in_enabled, fade_in)
SETTER(polyphone_classification_enabled, polyphone)

/* Stand-in for the acoustic model: silence as long as the text takes to say (about 4 syllables a
 * second, one per CJK character or per 3 letters), scaled by speed. */
static float *synth_clause(Engine *e, const char *text, float speed, u32 *n) {
  double units = 0;
  for (const u8 *p = (const u8 *)text; *p;) { u32 c = utf8_next(&p); units += is_space(c) || is_clause_end(c) ? 0 : c >= 0x2e80 ? 1 : 1 / 3.0; }
  *n = (u32)(units * 0.25 / (speed > 0.1f ? speed : 1) * e->rate);
  return calloc(*n ? *n : 1, sizeof(float));
}
static void postprocess(Engine *e, float *s, u32 n, float target_rms, float min_gain, float max_gain, u32 fade_frames) {
  double sum = 0;
  for (u32 i = 0; i < n; i++) sum += s[i] * s[i];
  float rms = n ? sqrt(sum / n) : 0, g = rms > 1e-6f && target_rms > 0 ? target_rms / rms : 1;
  g = g < min_gain ? min_gain : g > max_gain ? max_gain : g;
  for (u32 i = 0; e->postprocess && i < n; i++) s[i] = fmaxf(-1, fminf(1, s[i] * g));
  for (u32 i = 0; e->fade_in && i < fade_frames && i < n; i++) s[i] *= (float)i / fade_frames;
}
static u64 now_ms(void) { struct timespec t; clock_gettime(CLOCK_MONOTONIC, &t); return t.tv_sec * 1000ull + t.tv_nsec / 1000000; }
static float *synth_text(Engine *e, const char *text, float speed, u32 pause_ms, float rms, float lo, float hi, u32 *total) {
  char **cl = NULL;
  u32 nc, pause = (u64)pause_ms * e->rate / 1000;
  split_clauses(text, &nc, &cl);
  float *all = NULL;
  *total = 0;
  for (u32 i = 0; i < nc; i++) {
    u32 n;
    float *s = synth_clause(e, cl[i], speed, &n);
    postprocess(e, s, n, rms, lo, hi, 0);
    all = realloc(all, (*total + n + pause + 1) * sizeof(float));
    memcpy(all + *total, s, n * sizeof(float)), memset(all + *total + n, 0, pause * sizeof(float));
    *total += n + (i + 1 < nc ? pause : 0);
    free(s), free(cl[i]);
  }
  free(cl);
  return all ? all : calloc(1, sizeof(float));
}
RustBuffer uniffi_tts_core_fn_method_ttsengine_synthesize(int64_t h, RustBuffer text, int32_t speaker, float speed, RustCallStatus *st) {
  W w = {0};
  const char *t = arg_str(text);
  Engine *o = h_get(h, K_ENGINE, st);
  if (o) {
    u32 n;
    float *s = synth_clause(o, t, speed, &n);
    w_audio(&w, s, n, o->rate), free(s), RELEASE(h);
  }
  rd_end();
  return w_done(&w);
}
RustBuffer uniffi_tts_core_fn_method_ttsengine_synthesize_text(int64_t h, RustBuffer text, RustBuffer lang, int32_t speaker, float speed,
                                                               int32_t pause_ms, float rms, float lo, float hi, RustCallStatus *st) {
  W w = {0};
  const char *t = arg_str(text);
  free(lang.data);
  Engine *o = h_get(h, K_ENGINE, st);
  if (o) {
    u32 n;
    float *s = synth_text(o, t, speed, pause_ms, rms, lo, hi, &n);
    w_audio(&w, s, n, o->rate), free(s), RELEASE(h);
  }
  rd_end();
  return w_done(&w);
}
/* Synthesizes clause by clause, handing each clause (followed by the clause pause) to the
 * callback as soon as it is ready, then signals the end of the stream and drops the callback. */
void uniffi_tts_core_fn_method_ttsengine_synthesize_streaming(int64_t h, RustBuffer text, RustBuffer lang, int32_t speaker, float speed,
                                                               int32_t pause_ms, float rms, float lo, float hi, int32_t fade_ms,
                                                               int64_t cb, RustCallStatus *st) {
  const char *t = arg_str(text);
  free(lang.data);
  Engine *o = h_get(h, K_ENGINE, st);
  char **cl = NULL;
  u32 nc = 0;
  u8 unit; /* the callbacks return nothing, but take a place for it */
  if (o) split_clauses(t, &nc, &cl);
  for (u32 i = 0; i < nc; i++) {
    u64 t0 = now_ms();
    u32 n, pause = (u64)(u32)pause_ms * o->rate / 1000;
    float *s = synth_clause(o, cl[i], speed, &n);
    s = realloc(s, (n + pause + 1) * sizeof(float)), memset(s + n, 0, pause * sizeof(float));
    postprocess(o, s, n, rms, lo, hi, i == 0 ? (u64)(u32)fade_ms * o->rate / 1000 : 0);
    W w = {0};
    w_audio(&w, s, n + pause, o->rate), free(s), free(cl[i]);
    RustCallStatus cs = {0};
    if (!st->code) stream_vtable->on_chunk(cb, w_done(&w), now_ms() - t0, &unit, &cs);
    else free(w.d);
    if (cs.code && !st->code) tts_err(st, 4, "stream callback failed"), free(cs.error_buf.data);
  }
  free(cl);
  RustCallStatus cs = {0};
  if (o && !st->code) stream_vtable->on_complete(cb, &unit, &cs), free(cs.error_buf.data);
  if (stream_vtable) stream_vtable->free(cb);
  if (o) RELEASE(h);
  rd_end();
}

/* ---- playback queue: which task plays, which waits, which is dropped; the app carries out the commands ---- */
typedef struct { char *id; int prio; u8 *raw; size_t len; } Task;
typedef struct { pthread_mutex_t mu; Task cur, *pend; u32 n; int has_cur, cur_synth_done, cur_stopping; } Queue;
enum { PRIO_MUST_PLAY_NOW = 1, PRIO_DROP_IF_BUSY, PRIO_QUEUE };
enum { CMD_START = 1, CMD_STOP_CURRENT, CMD_STOP_PLAYBACK_ONLY, CMD_DROP, CMD_DEFERRED_START, CMD_ENQUEUED };
enum { DROP_BUSY = 1, DROP_INTERRUPTED, DROP_CANCELLED, DROP_CLEARED };
enum { STOP_INTERRUPTED = 1, STOP_CANCELLED, STOP_CLEARED };
static void task_free(Task *t) { free(t->id), free(t->raw); }
static void queue_fin(void *p) {
  Queue *q = p;
  if (q->has_cur) task_free(&q->cur);
  for (u32 i = 0; i < q->n; i++) task_free(&q->pend[i]);
  free(q->pend), free(q);
}
int64_t uniffi_tts_core_fn_constructor_ttsplaybackqueue_new(RustCallStatus *st) {
  Queue *q = calloc(1, sizeof *q);
  pthread_mutex_init(&q->mu, NULL);
  return h_new(K_QUEUE, q, queue_fin);
}
int64_t uniffi_tts_core_fn_clone_ttsplaybackqueue(int64_t h, RustCallStatus *st) { return h_clone(h, st); }
void uniffi_tts_core_fn_free_ttsplaybackqueue(int64_t h, RustCallStatus *st) { h_free(h, st); }
/* commands are collected into a list body; n counts them */
typedef struct { W w; u32 n; } Cmds;
static void c_id(Cmds *c, int kind, const char *id, int reason) { w_u32(&c->w, kind), w_str(&c->w, id), w_u32(&c->w, reason), c->n++; }
static void c_start(Cmds *c, Task *t) { w_u32(&c->w, CMD_START), w_raw(&c->w, t->raw, t->len), c->n++; }
/* Stopping the current task: while it is still synthesizing both synthesis and playback stop,
 * afterwards only playback. It stays current until the app reports it cancelled or finished. */
static void stop_current(Queue *q, Cmds *c, int reason) {
  if (!q->has_cur || q->cur_stopping) return;
  q->cur_stopping = 1, c_id(c, q->cur_synth_done ? CMD_STOP_PLAYBACK_ONLY : CMD_STOP_CURRENT, q->cur.id, reason);
}
static void drop_pending(Queue *q, Cmds *c, int reason) {
  for (u32 i = 0; i < q->n; i++) c_id(c, CMD_DROP, q->pend[i].id, reason), task_free(&q->pend[i]);
  q->n = 0;
}
static void start_next(Queue *q, Cmds *c) {
  if (q->has_cur || !q->n) return;
  q->cur = q->pend[0], q->has_cur = 1, q->cur_synth_done = q->cur_stopping = 0;
  memmove(q->pend, q->pend + 1, --q->n * sizeof(Task));
  c_start(c, &q->cur);
}
static RustBuffer cmds_done(Cmds *c) {
  W w = {0};
  w_u32(&w, c->n), w_raw(&w, c->w.d, c->w.n), free(c->w.d);
  return w_done(&w);
}
#define QUEUE_CALL(h, ...)                          \
  Cmds c = {{0}, 0};                                \
  Queue *q = h_get(h, K_QUEUE, st);                 \
  if (q) {                                          \
    pthread_mutex_lock(&q->mu);                     \
    __VA_ARGS__;                                    \
    pthread_mutex_unlock(&q->mu);                   \
    RELEASE(h);                                     \
  }                                                 \
  rd_end();                                         \
  return cmds_done(&c);
RustBuffer uniffi_tts_core_fn_method_ttsplaybackqueue_submit_task(int64_t h, RustBuffer task, RustCallStatus *st) {
  Task t = {0};
  R r = rd(task);
  t.id = strdup(r_str(&r)), r_str(&r), r_str(&r), t.prio = r_u32(&r);
  t.len = task.len, t.raw = malloc(t.len), memcpy(t.raw, task.data, t.len);
  QUEUE_CALL(h, {
    if (q->has_cur && t.prio == PRIO_DROP_IF_BUSY) c_id(&c, CMD_DROP, t.id, DROP_BUSY), task_free(&t);
    else {
      /* must-play-now interrupts the current task and everything waiting, then waits to start */
      if (t.prio == PRIO_MUST_PLAY_NOW) stop_current(q, &c, STOP_INTERRUPTED), drop_pending(q, &c, DROP_INTERRUPTED);
      q->pend = realloc(q->pend, (q->n + 1) * sizeof(Task)), q->pend[q->n++] = t;
      if (!q->has_cur) start_next(q, &c);
      else if (t.prio == PRIO_MUST_PLAY_NOW) w_u32(&c.w, CMD_DEFERRED_START), w_str(&c.w, t.id), w_str(&c.w, q->cur.id), c.n++;
      else w_u32(&c.w, CMD_ENQUEUED), w_str(&c.w, t.id), c.n++;
    }
  })
}
RustBuffer uniffi_tts_core_fn_method_ttsplaybackqueue_cancel_task(int64_t h, RustBuffer id, RustCallStatus *st) {
  const char *tid = arg_str(id);
  QUEUE_CALL(h, {
    if (q->has_cur && !strcmp(q->cur.id, tid)) stop_current(q, &c, STOP_CANCELLED);
    for (u32 i = 0; i < q->n; i++)
      if (!strcmp(q->pend[i].id, tid)) {
        c_id(&c, CMD_DROP, tid, DROP_CANCELLED), task_free(&q->pend[i]);
        memmove(q->pend + i, q->pend + i + 1, (--q->n - i) * sizeof(Task));
        break;
      }
  })
}
RustBuffer uniffi_tts_core_fn_method_ttsplaybackqueue_clear(int64_t h, RustCallStatus *st) {
  QUEUE_CALL(h, { drop_pending(q, &c, DROP_CLEARED), stop_current(q, &c, STOP_CLEARED); })
}
RustBuffer uniffi_tts_core_fn_method_ttsplaybackqueue_on_task_synthesis_completed(int64_t h, RustBuffer id, RustCallStatus *st) {
  const char *tid = arg_str(id);
  QUEUE_CALL(h, { if (q->has_cur && !strcmp(q->cur.id, tid)) q->cur_synth_done = 1; })
}
/* the current task ended (played out, cancelled or failed): the next waiting task starts */
static RustBuffer task_ended(int64_t h, RustBuffer id, RustCallStatus *st) {
  const char *tid = arg_str(id);
  QUEUE_CALL(h, {
    if (q->has_cur && !strcmp(q->cur.id, tid)) task_free(&q->cur), q->has_cur = 0, start_next(q, &c);
  })
}
RustBuffer uniffi_tts_core_fn_method_ttsplaybackqueue_on_task_completed(int64_t h, RustBuffer id, RustCallStatus *st) { return task_ended(h, id, st); }
RustBuffer uniffi_tts_core_fn_method_ttsplaybackqueue_on_task_cancelled(int64_t h, RustBuffer id, RustCallStatus *st) { return task_ended(h, id, st); }
RustBuffer uniffi_tts_core_fn_method_ttsplaybackqueue_on_task_failed(int64_t h, RustBuffer id, RustCallStatus *st) { return task_ended(h, id, st); }
RustBuffer uniffi_tts_core_fn_method_ttsplaybackqueue_snapshot(int64_t h, RustCallStatus *st) {
  W w = {0};
  OBJ(Queue, K_QUEUE, h) w_done(&w);
  pthread_mutex_lock(&o->mu);
  w_u8(&w, o->has_cur);
  if (o->has_cur) w_raw(&w, o->cur.raw, o->cur.len);
  w_u32(&w, o->n);
  for (u32 i = 0; i < o->n; i++) w_raw(&w, o->pend[i].raw, o->pend[i].len);
  pthread_mutex_unlock(&o->mu);
  RELEASE(h);
  return w_done(&w);
}

/* ---- integrity: contract version and one checksum per API item (16-bit FNV-1a of its name) ---- */
int32_t ffi_tts_core_uniffi_contract_version(void) { return 30; }
static int16_t checksum(const char *name) {
  u32 h = 0x811c9dc5;
  for (; *name; name++) h = (h ^ (u8)*name) * 0x01000193;
  return (int16_t)(h ^ (h >> 16));
}
#define CK(item) int16_t uniffi_tts_core_checksum_##item(void) { return checksum(#item); }
/* ---- API items the app does not use (polyphone lexicon, text normalization, loudness
 * helpers, model verification): they report an unexpected error. There are no async exports, so no
 * future handle ever exists and the rust_future functions have nothing to act on. ---- */
int64_t uniffi_tts_core_fn_clone_ttsstreamcallback(int64_t handle, RustCallStatus *uniffi_out_err) { na(uniffi_out_err, __func__); return (int64_t){0}; }
void uniffi_tts_core_fn_free_ttsstreamcallback(int64_t handle, RustCallStatus *uniffi_out_err) { na(uniffi_out_err, __func__); }
void uniffi_tts_core_fn_method_ttsstreamcallback_on_chunk(int64_t ptr, RustBuffer audio, int64_t synthMs, RustCallStatus *uniffi_out_err) { na(uniffi_out_err, __func__); }
void uniffi_tts_core_fn_method_ttsstreamcallback_on_complete(int64_t ptr, RustCallStatus *uniffi_out_err) { na(uniffi_out_err, __func__); }
RustBuffer uniffi_tts_core_fn_func_evaluate_completion_verdict(RustBuffer spec, RustBuffer session, RustBuffer observed, RustCallStatus *uniffi_out_err) { na(uniffi_out_err, __func__); return (RustBuffer){0}; }
RustBuffer uniffi_tts_core_fn_func_tts_apply_fade_in(RustBuffer samples, int32_t fadeFrames, RustCallStatus *uniffi_out_err) { na(uniffi_out_err, __func__); return (RustBuffer){0}; }
RustBuffer uniffi_tts_core_fn_func_tts_apply_gain(RustBuffer samples, float gain, RustCallStatus *uniffi_out_err) { na(uniffi_out_err, __func__); return (RustBuffer){0}; }
RustBuffer uniffi_tts_core_fn_func_tts_cache_key(RustBuffer namespace, RustBuffer text, float speed, int32_t speakerId, RustCallStatus *uniffi_out_err) { na(uniffi_out_err, __func__); return (RustBuffer){0}; }
RustBuffer uniffi_tts_core_fn_func_tts_cache_lang(RustBuffer lang, RustBuffer modelId, RustBuffer revisionToken, RustCallStatus *uniffi_out_err) { na(uniffi_out_err, __func__); return (RustBuffer){0}; }
RustBuffer uniffi_tts_core_fn_func_tts_cache_revision_token(RustBuffer parts, RustCallStatus *uniffi_out_err) { na(uniffi_out_err, __func__); return (RustBuffer){0}; }
RustBuffer uniffi_tts_core_fn_func_tts_collect_polyphone_classification_changes(RustBuffer text, RustBuffer lang, RustBuffer engine, int8_t polyphoneClassificationEnabled, RustCallStatus *uniffi_out_err) { na(uniffi_out_err, __func__); return (RustBuffer){0}; }
float uniffi_tts_core_fn_func_tts_compute_loudness_gain(RustBuffer samples, float targetRms, float minGain, float maxGain, RustCallStatus *uniffi_out_err) { na(uniffi_out_err, __func__); return (float){0}; }
RustBuffer uniffi_tts_core_fn_func_tts_normalize_loudness(RustBuffer samples, float targetRms, float minGain, float maxGain, RustCallStatus *uniffi_out_err) { na(uniffi_out_err, __func__); return (RustBuffer){0}; }
RustBuffer uniffi_tts_core_fn_func_tts_normalize_text(RustBuffer text, RustBuffer lang, RustCallStatus *uniffi_out_err) { na(uniffi_out_err, __func__); return (RustBuffer){0}; }
RustBuffer uniffi_tts_core_fn_func_tts_polyphone_build_install_output(RustBuffer baseLexicon, RustBuffer baseJieba, int8_t shouldPatchJieba, RustBuffer entries, int8_t isMatcha, RustCallStatus *uniffi_out_err) { na(uniffi_out_err, __func__); return (RustBuffer){0}; }
RustBuffer uniffi_tts_core_fn_func_tts_polyphone_build_install_plan(int8_t hasLexicon, int8_t lexiconWritable, int8_t hasWritableJieba, RustCallStatus *uniffi_out_err) { na(uniffi_out_err, __func__); return (RustBuffer){0}; }
RustBuffer uniffi_tts_core_fn_func_tts_polyphone_build_jieba_user_dict_content(RustBuffer baseDict, RustBuffer entries, RustCallStatus *uniffi_out_err) { na(uniffi_out_err, __func__); return (RustBuffer){0}; }
RustBuffer uniffi_tts_core_fn_func_tts_polyphone_build_lexicon_content(RustBuffer baseLexicon, RustBuffer entries, int8_t isMatcha, RustCallStatus *uniffi_out_err) { na(uniffi_out_err, __func__); return (RustBuffer){0}; }
RustBuffer uniffi_tts_core_fn_func_tts_polyphone_parse(RustBuffer template, RustCallStatus *uniffi_out_err) { na(uniffi_out_err, __func__); return (RustBuffer){0}; }
RustBuffer uniffi_tts_core_fn_func_tts_polyphone_parse_lines(RustBuffer raw, RustCallStatus *uniffi_out_err) { na(uniffi_out_err, __func__); return (RustBuffer){0}; }
RustBuffer uniffi_tts_core_fn_func_tts_polyphone_serialize(RustBuffer entries, RustCallStatus *uniffi_out_err) { na(uniffi_out_err, __func__); return (RustBuffer){0}; }
RustBuffer uniffi_tts_core_fn_func_tts_preprocess(RustBuffer text, RustBuffer lang, RustCallStatus *uniffi_out_err) { na(uniffi_out_err, __func__); return (RustBuffer){0}; }
RustBuffer uniffi_tts_core_fn_func_tts_preprocess_for_engine(RustBuffer text, RustBuffer lang, RustBuffer engine, RustCallStatus *uniffi_out_err) { na(uniffi_out_err, __func__); return (RustBuffer){0}; }
RustBuffer uniffi_tts_core_fn_func_tts_preprocess_for_engine_with_options(RustBuffer text, RustBuffer lang, RustBuffer engine, int8_t polyphoneClassificationEnabled, RustCallStatus *uniffi_out_err) { na(uniffi_out_err, __func__); return (RustBuffer){0}; }
RustBuffer uniffi_tts_core_fn_func_tts_resolve_engine_config(RustBuffer rawConfig, RustBuffer observed, RustCallStatus *uniffi_out_err) { na(uniffi_out_err, __func__); return (RustBuffer){0}; }
int8_t uniffi_tts_core_fn_func_tts_should_use_streaming(RustBuffer text, RustBuffer lang, int8_t forceBatch, RustCallStatus *uniffi_out_err) { na(uniffi_out_err, __func__); return (int8_t){0}; }
RustBuffer uniffi_tts_core_fn_func_tts_silence(int32_t sampleRate, int32_t durationMs, RustCallStatus *uniffi_out_err) { na(uniffi_out_err, __func__); return (RustBuffer){0}; }
RustBuffer uniffi_tts_core_fn_func_tts_split_sentences(RustBuffer text, RustBuffer lang, RustCallStatus *uniffi_out_err) { na(uniffi_out_err, __func__); return (RustBuffer){0}; }
int32_t uniffi_tts_core_fn_func_tts_streaming_threshold_chars(RustBuffer lang, RustCallStatus *uniffi_out_err) { na(uniffi_out_err, __func__); return (int32_t){0}; }
RustBuffer uniffi_tts_core_fn_func_verify_downloaded_model(RustBuffer spec, RustBuffer observed, RustCallStatus *uniffi_out_err) { na(uniffi_out_err, __func__); return (RustBuffer){0}; }
RustBuffer uniffi_tts_core_fn_func_verify_downloaded_tarball(RustBuffer spec, RustBuffer observed, RustCallStatus *uniffi_out_err) { na(uniffi_out_err, __func__); return (RustBuffer){0}; }
void ffi_tts_core_rust_future_poll_u8(int64_t handle, void *callback, int64_t callbackData) { }
void ffi_tts_core_rust_future_cancel_u8(int64_t handle) { }
void ffi_tts_core_rust_future_free_u8(int64_t handle) { }
int8_t ffi_tts_core_rust_future_complete_u8(int64_t handle, RustCallStatus *uniffi_out_err) { na(uniffi_out_err, __func__); return (int8_t){0}; }
void ffi_tts_core_rust_future_poll_i8(int64_t handle, void *callback, int64_t callbackData) { }
void ffi_tts_core_rust_future_cancel_i8(int64_t handle) { }
void ffi_tts_core_rust_future_free_i8(int64_t handle) { }
int8_t ffi_tts_core_rust_future_complete_i8(int64_t handle, RustCallStatus *uniffi_out_err) { na(uniffi_out_err, __func__); return (int8_t){0}; }
void ffi_tts_core_rust_future_poll_u16(int64_t handle, void *callback, int64_t callbackData) { }
void ffi_tts_core_rust_future_cancel_u16(int64_t handle) { }
void ffi_tts_core_rust_future_free_u16(int64_t handle) { }
int16_t ffi_tts_core_rust_future_complete_u16(int64_t handle, RustCallStatus *uniffi_out_err) { na(uniffi_out_err, __func__); return (int16_t){0}; }
void ffi_tts_core_rust_future_poll_i16(int64_t handle, void *callback, int64_t callbackData) { }
void ffi_tts_core_rust_future_cancel_i16(int64_t handle) { }
void ffi_tts_core_rust_future_free_i16(int64_t handle) { }
int16_t ffi_tts_core_rust_future_complete_i16(int64_t handle, RustCallStatus *uniffi_out_err) { na(uniffi_out_err, __func__); return (int16_t){0}; }
void ffi_tts_core_rust_future_poll_u32(int64_t handle, void *callback, int64_t callbackData) { }
void ffi_tts_core_rust_future_cancel_u32(int64_t handle) { }
void ffi_tts_core_rust_future_free_u32(int64_t handle) { }
int32_t ffi_tts_core_rust_future_complete_u32(int64_t handle, RustCallStatus *uniffi_out_err) { na(uniffi_out_err, __func__); return (int32_t){0}; }
void ffi_tts_core_rust_future_poll_i32(int64_t handle, void *callback, int64_t callbackData) { }
void ffi_tts_core_rust_future_cancel_i32(int64_t handle) { }
void ffi_tts_core_rust_future_free_i32(int64_t handle) { }
int32_t ffi_tts_core_rust_future_complete_i32(int64_t handle, RustCallStatus *uniffi_out_err) { na(uniffi_out_err, __func__); return (int32_t){0}; }
void ffi_tts_core_rust_future_poll_u64(int64_t handle, void *callback, int64_t callbackData) { }
void ffi_tts_core_rust_future_cancel_u64(int64_t handle) { }
void ffi_tts_core_rust_future_free_u64(int64_t handle) { }
int64_t ffi_tts_core_rust_future_complete_u64(int64_t handle, RustCallStatus *uniffi_out_err) { na(uniffi_out_err, __func__); return (int64_t){0}; }
void ffi_tts_core_rust_future_poll_i64(int64_t handle, void *callback, int64_t callbackData) { }
void ffi_tts_core_rust_future_cancel_i64(int64_t handle) { }
void ffi_tts_core_rust_future_free_i64(int64_t handle) { }
int64_t ffi_tts_core_rust_future_complete_i64(int64_t handle, RustCallStatus *uniffi_out_err) { na(uniffi_out_err, __func__); return (int64_t){0}; }
void ffi_tts_core_rust_future_poll_f32(int64_t handle, void *callback, int64_t callbackData) { }
void ffi_tts_core_rust_future_cancel_f32(int64_t handle) { }
void ffi_tts_core_rust_future_free_f32(int64_t handle) { }
float ffi_tts_core_rust_future_complete_f32(int64_t handle, RustCallStatus *uniffi_out_err) { na(uniffi_out_err, __func__); return (float){0}; }
void ffi_tts_core_rust_future_poll_f64(int64_t handle, void *callback, int64_t callbackData) { }
void ffi_tts_core_rust_future_cancel_f64(int64_t handle) { }
void ffi_tts_core_rust_future_free_f64(int64_t handle) { }
double ffi_tts_core_rust_future_complete_f64(int64_t handle, RustCallStatus *uniffi_out_err) { na(uniffi_out_err, __func__); return (double){0}; }
void ffi_tts_core_rust_future_poll_rust_buffer(int64_t handle, void *callback, int64_t callbackData) { }
void ffi_tts_core_rust_future_cancel_rust_buffer(int64_t handle) { }
void ffi_tts_core_rust_future_free_rust_buffer(int64_t handle) { }
RustBuffer ffi_tts_core_rust_future_complete_rust_buffer(int64_t handle, RustCallStatus *uniffi_out_err) { na(uniffi_out_err, __func__); return (RustBuffer){0}; }
void ffi_tts_core_rust_future_poll_void(int64_t handle, void *callback, int64_t callbackData) { }
void ffi_tts_core_rust_future_cancel_void(int64_t handle) { }
void ffi_tts_core_rust_future_free_void(int64_t handle) { }
void ffi_tts_core_rust_future_complete_void(int64_t handle, RustCallStatus *uniffi_out_err) { na(uniffi_out_err, __func__); }
CK(constructor_registry_new) CK(constructor_streamscheduler_new) CK(constructor_ttsengine_new)
CK(constructor_ttsplaybackqueue_new) CK(func_build_next_checkpoint) CK(func_build_session_state_from_local)
CK(func_compute_next_download_step) CK(func_evaluate_checkpoint_verdict) CK(func_evaluate_completion_verdict)
CK(func_evaluate_http_response_verdict) CK(func_evaluate_network_failure_verdict)
CK(func_evaluate_step_failure_verdict) CK(func_evaluate_transfer_failure_verdict) CK(func_invalid_model_repair_plan)
CK(func_mark_download_step_succeeded) CK(func_mark_extra_materialized) CK(func_mark_extract_tarball_succeeded)
CK(func_tts_apply_fade_in) CK(func_tts_apply_gain) CK(func_tts_audio_cache_decode) CK(func_tts_audio_cache_encode)
CK(func_tts_cache_key) CK(func_tts_cache_lang) CK(func_tts_cache_revision_token)
CK(func_tts_collect_polyphone_classification_changes) CK(func_tts_compute_loudness_gain)
CK(func_tts_normalize_loudness) CK(func_tts_normalize_text) CK(func_tts_polyphone_build_install_output)
CK(func_tts_polyphone_build_install_plan) CK(func_tts_polyphone_build_jieba_user_dict_content)
CK(func_tts_polyphone_build_lexicon_content) CK(func_tts_polyphone_parse) CK(func_tts_polyphone_parse_lines)
CK(func_tts_polyphone_serialize) CK(func_tts_preprocess) CK(func_tts_preprocess_for_engine)
CK(func_tts_preprocess_for_engine_with_options) CK(func_tts_resolve_engine_config) CK(func_tts_should_use_streaming)
CK(func_tts_silence) CK(func_tts_split_clauses) CK(func_tts_split_sentences) CK(func_tts_streaming_text_len)
CK(func_tts_streaming_threshold_chars) CK(func_verify_downloaded_model) CK(func_verify_downloaded_tarball)
CK(method_registry_get_download_spec) CK(method_registry_get_install_plan) CK(method_registry_get_model_config)
CK(method_registry_list_languages) CK(method_streamscheduler_on_chunk_pushed)
CK(method_streamscheduler_on_end_of_stream) CK(method_streamscheduler_on_silence_pushed)
CK(method_streamscheduler_queued_ms) CK(method_ttsengine_sample_rate) CK(method_ttsengine_set_fade_in_enabled)
CK(method_ttsengine_set_polyphone_classification_enabled) CK(method_ttsengine_set_postprocess_enabled)
CK(method_ttsengine_set_preprocess_enabled) CK(method_ttsengine_synthesize) CK(method_ttsengine_synthesize_streaming)
CK(method_ttsengine_synthesize_text) CK(method_ttsplaybackqueue_cancel_task) CK(method_ttsplaybackqueue_clear)
CK(method_ttsplaybackqueue_on_task_cancelled) CK(method_ttsplaybackqueue_on_task_completed)
CK(method_ttsplaybackqueue_on_task_failed) CK(method_ttsplaybackqueue_on_task_synthesis_completed)
CK(method_ttsplaybackqueue_snapshot) CK(method_ttsplaybackqueue_submit_task) CK(method_ttsstreamcallback_on_chunk)
CK(method_ttsstreamcallback_on_complete)
