/* libmodel_spec_0_1_0: the app's device model spec core behind uniffi/model_spec_0_1_0 (loaded by
 * JNA). Default DeviceCapability/DeviceRuntime records and their flattening into string maps
 * (snake_case field name -> value). Wire format as in tts_core.c (uniffi, big-endian). */
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

typedef struct { uint64_t capacity, len; uint8_t *data; } RustBuffer;
typedef struct { int8_t code; RustBuffer error_buf; } RustCallStatus;

RustBuffer ffi_model_spec_0_1_0_rustbuffer_alloc(uint64_t size, RustCallStatus *st) {
  RustBuffer b = {size, size, calloc(size ? size : 1, 1)};
  return b;
}
void ffi_model_spec_0_1_0_rustbuffer_free(RustBuffer b, RustCallStatus *st) { free(b.data); }

typedef struct { uint8_t *d; size_t n, cap; } W;
static void w_raw(W *w, const void *p, size_t n) {
  if (w->n + n > w->cap) w->cap = (w->n + n) * 2 + 64, w->d = realloc(w->d, w->cap);
  memcpy(w->d + w->n, p, n), w->n += n;
}
static void w_u32(W *w, uint32_t v) { uint8_t b[4] = {v >> 24, v >> 16, v >> 8, v}; w_raw(w, b, 4); }
static void w_str(W *w, const char *s) { w_u32(w, strlen(s)), w_raw(w, s, strlen(s)); }
static RustBuffer w_done(W *w) { if (!w->d) w_raw(w, "", 0); RustBuffer b = {w->cap, w->n, w->d}; return b; }

/* Field lists: type letter (S string, i Int, L Long, b Boolean, f Float) and snake_case name. */
static const char *CAPABILITY[] = {"Ssource_from", "Splatform", "Sevent_type", "Scpu_abi", "Ssupported_abis", "icpu_core_count",
  "Lcpu_max_freq_khz", "Ltotal_ram_mb", "Lheap_max_mb", "bis_low_ram_device", "Ltotal_storage_mb", "Sgpu_renderer", "Sgpu_vendor",
  "Sgpu_version", "isdk_int", "Sos_version", "Sdevice_model", "Sdevice_brand", "Ssoc_model", "Ssoc_manufacturer", "bnnapi_supported",
  "iscreen_density_dpi", "iscreen_width_px", "iscreen_height_px", "bhas_error", "Serror_fields", NULL};
static const char *RUNTIME[] = {"Ssource_from", "Splatform", "Sevent_type", "Lavail_ram_mb", "blow_memory_flag", "Lavail_storage_mb",
  "Lapp_used_mem_mb", "ibattery_level", "bbattery_charging", "ithermal_status", "fcpu_usage_percent", "Snetwork_type",
  "bis_network_connected", "bis_network_metered", "iwifi_rssi", "iwifi_link_speed_mbps", "iwifi_frequency_mhz",
  "Scell_network_operator", "idown_bandwidth_kbps", "iup_bandwidth_kbps", "bhas_error", "Serror_fields", NULL};

/* A record of defaults: its identity strings, network_type "unknown", zero, false or empty elsewhere. */
static RustBuffer defaults(const char **fields, const char *event) {
  W w = {0};
  uint8_t zero[8] = {0};
  for (int i = 0; fields[i]; i++) {
    const char *n = fields[i] + 1;
    switch (fields[i][0]) {
      case 'S': w_str(&w, !strcmp(n, "source_from") ? "default" : !strcmp(n, "platform") ? "android" : !strcmp(n, "event_type") ? event
                          : !strcmp(n, "network_type") ? "unknown" : ""); break;
      case 'b': w_raw(&w, zero, 1); break;
      case 'L': w_raw(&w, zero, 8); break;
      default: w_raw(&w, zero, 4);
    }
  }
  return w_done(&w);
}
static RustBuffer to_map(RustBuffer in, const char **fields) {
  W w = {0};
  size_t i = 0, n = 0;
  const uint8_t *p = in.data;
#define TAKE(k) (i + (k) <= in.len ? (i += (k), p + i - (k)) : (i = in.len, (const uint8_t *)"\0\0\0\0\0\0\0\0"))
  for (; fields[n]; n++);
  w_u32(&w, n);
  for (int f = 0; fields[f]; f++) {
    char v[64];
    const uint8_t *b;
    uint64_t x = 0;
    w_str(&w, fields[f] + 1);
    switch (fields[f][0]) {
      case 'S': b = TAKE(4), x = (uint32_t)b[0] << 24 | b[1] << 16 | b[2] << 8 | b[3];
        b = TAKE(x), w_u32(&w, x), w_raw(&w, b, x); continue;
      case 'b': snprintf(v, sizeof v, "%s", *TAKE(1) ? "true" : "false"); break;
      case 'L': b = TAKE(8); for (int k = 0; k < 8; k++) x = x << 8 | b[k];
        snprintf(v, sizeof v, "%lld", (long long)(int64_t)x); break;
      default: b = TAKE(4), x = (uint32_t)b[0] << 24 | b[1] << 16 | b[2] << 8 | b[3];
        if (fields[f][0] == 'i') snprintf(v, sizeof v, "%d", (int32_t)(uint32_t)x);
        else { float fl; uint32_t u = x; memcpy(&fl, &u, 4), snprintf(v, sizeof v, "%.1f", fl); }
    }
    w_str(&w, v);
  }
  free(in.data);
  return w_done(&w);
}
RustBuffer uniffi_model_spec_0_1_0_fn_func_default_capability(RustCallStatus *st) { return defaults(CAPABILITY, "device_capability"); }
RustBuffer uniffi_model_spec_0_1_0_fn_func_default_runtime(RustCallStatus *st) { return defaults(RUNTIME, "device_runtime"); }
RustBuffer uniffi_model_spec_0_1_0_fn_func_capability_to_map(RustBuffer cap, RustCallStatus *st) { return to_map(cap, CAPABILITY); }
RustBuffer uniffi_model_spec_0_1_0_fn_func_runtime_to_map(RustBuffer rt, RustCallStatus *st) { return to_map(rt, RUNTIME); }

/* the contract version and API checksums the bindings were generated with */
int32_t ffi_model_spec_0_1_0_uniffi_contract_version(void) { return 30; }
int16_t uniffi_model_spec_0_1_0_checksum_func_capability_to_map(void) { return 24007; }
int16_t uniffi_model_spec_0_1_0_checksum_func_default_capability(void) { return 1366; }
int16_t uniffi_model_spec_0_1_0_checksum_func_default_runtime(void) { return -20232; }
int16_t uniffi_model_spec_0_1_0_checksum_func_runtime_to_map(void) { return -12447; }
