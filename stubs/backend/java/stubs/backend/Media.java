/*
 * Stand-in for the media CDN and image host the backend's URLs point at: HLS playlists (on
 * demand and live, the live one sliding with the clock) whose segments are tiny MPEG-TS files of
 * silent AAC generated here in code, small generated PNG thumbnails and logos, fan avatars
 * uploaded through the DSP API, and a one-page PDF for invoices.
 */
package stubs.backend;

import static stubs.backend.BackendStub.*;

import com.google.gson.JsonObject;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import javax.imageio.ImageIO;
import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

final class Media {
    static final int SEGMENT_SECONDS = 2;
    private static final byte[] SILENT_AAC = {0x21, 0x10, 0x04, 0x60, (byte) 0x8c, 0x1c}; // one mono AAC-LC frame of silence
    private final BackendStub s;

    Media(BackendStub s) { this.s = s; }

    void routes() {
        s.route("GET", "/media/hls/([^/]+)/(vod|live)\\.m3u8", (r, m) -> playlist(m.group(1), m.group(2).equals("live")));
        s.route("GET", "/media/hls/([^/]+)/master\\.m3u8", (r, m) -> master(m.group(1)));
        // Segment URLs carry only an index and no video id, so every video shares the same
        // segments, and two segments differ only in the timestamps derived from their index.
        s.route("GET", "/media/seg/(\\d{1,7})\\.ts", (r, m) -> bytes("video/mp2t", segment(Integer.parseInt(m.group(1)))));
        s.route("GET", "/media/img/([A-Za-z0-9_.-]+)\\.png", (r, m) -> bytes("image/png", png(m.group(1))));
        s.route("GET", "/media/avatars/([^/]+)", (r, m) -> {
            byte[][] a = s.accounts.avatars.get(m.group(1));
            return a == null ? error(404, "No avatar") : bytes(new String(a[1], StandardCharsets.UTF_8), a[0]);
        });
    }

    static MockResponse bytes(String type, byte[] b) {
        return new MockResponse().setResponseCode(200).setHeader("Content-Type", type).setBody(new Buffer().write(b));
    }

    private MockResponse playlist(String id, boolean live) {
        JsonObject v = s.catalog.video(id);
        if (v == null || live != bool(v, "live")) return Catalog.videoNotFound(id);
        StringBuilder b = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SEGMENT_SECONDS + "\n");
        long first, count;
        boolean ended;
        if (live) {
            long now = System.currentTimeMillis(), start = s.catalog.start(v);
            if (now < start) return error(404, "The live event has not started yet");
            long elapsed = (Math.min(now, s.catalog.end(v)) - start) / 1000 / SEGMENT_SECONDS;
            // The live window holds at most three segments (six seconds) ending at the current
            // one; once the end time has passed it stays on the last three and gains ENDLIST.
            count = Math.min(3, elapsed + 1);
            first = elapsed + 1 - count;
            ended = now >= s.catalog.end(v);
        } else {
            first = 0;
            // The list is capped at 30 segments of 2 s whatever the length, so a 90-minute video
            // (90 * 60 / 2 = 2700) still lists only 60 seconds of silence.
            count = Math.max(1, Math.min(30, num(v, "durationMin", 1) * 60 / SEGMENT_SECONDS));
            ended = true;
            b.append("#EXT-X-PLAYLIST-TYPE:VOD\n");
        }
        b.append("#EXT-X-MEDIA-SEQUENCE:").append(first).append('\n');
        for (long i = first; i < first + count; i++)
            b.append("#EXTINF:").append(SEGMENT_SECONDS).append(".0,\n/media/seg/").append(i % 10_000_000).append(".ts\n");
        if (ended) b.append("#EXT-X-ENDLIST\n");
        return text(200, "application/vnd.apple.mpegurl", b.toString());
    }

    /** A multivariant playlist for a video with several audio languages: one named rendition a language, each the same silent
     *  stream; the first is the variant's own audio (no URI), the others are served apart. */
    private MockResponse master(String id) {
        JsonObject v = s.catalog.video(id);
        if (v == null) return Catalog.videoNotFound(id);
        String media = "/media/hls/" + id + (bool(v, "live") ? "/live.m3u8" : "/vod.m3u8");
        StringBuilder b = new StringBuilder("#EXTM3U\n");
        java.util.List<String> langs = strings(v, "audio");
        for (String l : langs)
            b.append("#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aud\",LANGUAGE=\"").append(l).append("\",NAME=\"").append(l.equals("es") ? "Español" : l.equals("en") ? "English" : l)
                    .append(l.equals(langs.get(0)) ? "\",DEFAULT=YES" : "\",DEFAULT=NO").append(",AUTOSELECT=YES").append(l.equals(langs.get(0)) ? "" : ",URI=\"" + media + "?lang=" + l + "\"").append('\n');
        b.append("#EXT-X-STREAM-INF:BANDWIDTH=64000,CODECS=\"mp4a.40.2\",AUDIO=\"aud\"\n").append(media).append('\n');
        return text(200, "application/vnd.apple.mpegurl", b.toString());
    }

    // ---------------------------------------------------------------- MPEG-TS with silent AAC

    static byte[] segment(int index) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int[] cc = new int[0x2000];
        psi(out, 0x0000, new int[] {0x00, 0xB0, 13, 0x00, 0x01, 0xC1, 0x00, 0x00, 0x00, 0x01, 0xF0, 0x00}, cc);
        psi(out, 0x1000, new int[] {0x02, 0xB0, 18, 0x00, 0x01, 0xC1, 0x00, 0x00, 0xE1, 0x00, 0xF0, 0x00,
                0x0F, 0xE1, 0x00, 0xF0, 0x00}, cc);
        int frames = SEGMENT_SECONDS * 44100 / 1024 + 1;
        ByteArrayOutputStream es = new ByteArrayOutputStream();
        for (int i = 0; i < frames; i++) {
            int len = 7 + SILENT_AAC.length;
            es.write(0xFF); es.write(0xF1); es.write(0x50); es.write(0x40 | (len >> 11));
            es.write((len >> 3) & 0xFF); es.write(((len & 7) << 5) | 0x1F); es.write(0xFC);
            es.write(SILENT_AAC, 0, SILENT_AAC.length);
        }
        long pts = (126_000L + (long) index * SEGMENT_SECONDS * 90_000L) & 0x1FFFFFFFFL;
        ByteArrayOutputStream pes = new ByteArrayOutputStream();
        int pesLen = 3 + 5 + es.size();
        for (int x : new int[] {0, 0, 1, 0xC0, pesLen >> 8, pesLen & 0xFF, 0x80, 0x80, 5,
                (int) (0x21 | ((pts >> 29) & 0x0E)), (int) ((pts >> 22) & 0xFF), (int) (((pts >> 14) & 0xFE) | 1),
                (int) ((pts >> 7) & 0xFF), (int) (((pts << 1) & 0xFE) | 1)}) pes.write(x);
        pes.write(es.toByteArray(), 0, es.size());
        byte[] data = pes.toByteArray();
        int pos = 0;
        boolean firstPacket = true;
        while (pos < data.length) {
            int room = firstPacket ? 176 : 184;
            int n = Math.min(room, data.length - pos);
            packet(out, 0x100, firstPacket, java.util.Arrays.copyOfRange(data, pos, pos + n), firstPacket ? pts - 9000 : -1, cc);
            pos += n;
            firstPacket = false;
        }
        return out.toByteArray();
    }

    private static void psi(ByteArrayOutputStream out, int pid, int[] section, int[] cc) {
        byte[] sec = new byte[section.length + 4];
        for (int i = 0; i < section.length; i++) sec[i] = (byte) section[i];
        int crc = crc32(sec, section.length);
        for (int i = 0; i < 4; i++) sec[section.length + i] = (byte) (crc >>> (24 - 8 * i));
        byte[] payload = new byte[184];
        java.util.Arrays.fill(payload, (byte) 0xFF);
        payload[0] = 0; // pointer field
        System.arraycopy(sec, 0, payload, 1, sec.length);
        packet(out, pid, true, payload, -1, cc);
    }

    private static void packet(ByteArrayOutputStream out, int pid, boolean start, byte[] payload, long pcr, int[] cc) {
        out.write(0x47);
        out.write((start ? 0x40 : 0) | (pid >> 8));
        out.write(pid & 0xFF);
        boolean adapt = pcr >= 0 || payload.length < 184;
        out.write((adapt ? 0x30 : 0x10) | cc[pid]);
        cc[pid] = (cc[pid] + 1) & 0xF;
        if (adapt) {
            int afl = 183 - payload.length;
            out.write(afl);
            if (afl > 0) {
                out.write(pcr >= 0 ? 0x10 : 0x00);
                int used = 1;
                if (pcr >= 0) {
                    long base = pcr & 0x1FFFFFFFFL;
                    for (int x : new int[] {(int) (base >> 25), (int) (base >> 17), (int) (base >> 9), (int) (base >> 1),
                            (int) (((base & 1) << 7) | 0x7E), 0}) out.write(x & 0xFF);
                    used += 6;
                }
                for (int i = used; i < afl; i++) out.write(0xFF);
            }
        }
        out.write(payload, 0, payload.length);
    }

    private static int crc32(byte[] b, int len) {
        int crc = 0xFFFFFFFF;
        for (int i = 0; i < len; i++) {
            crc ^= (b[i] & 0xFF) << 24;
            for (int k = 0; k < 8; k++) crc = (crc & 0x80000000) != 0 ? (crc << 1) ^ 0x04C11DB7 : crc << 1;
        }
        return crc;
    }

    // ---------------------------------------------------------------- images and documents

    static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(32, 18, BufferedImage.TYPE_INT_RGB);
        int h = name.hashCode();
        Color a = Color.getHSBColor((h & 0xFF) / 255f, 0.55f, 0.85f), b = a.darker();
        // Every name gets a 32x18 striped image whose hue comes from the name's hash, so the same
        // name always gives the same picture whatever it stands for.
        for (int y = 0; y < 18; y++) for (int x = 0; x < 32; x++) img.setRGB(x, y, (x + y) % 8 < 4 ? a.getRGB() : b.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A one-page PDF showing one line of text. */
    static String pdf(String line) {
        // Characters outside printable ASCII become '?', so "Español" prints as "Espa?ol".
        String safe = line.replaceAll("[^\\x20-\\x7E]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        String content = "BT /F1 12 Tf 50 780 Td (" + safe + ") Tj ET";
        String[] objs = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Resources<</Font<</F1 4 0 R>>>>/Contents 5 0 R>>",
                "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>",
                "<</Length " + content.length() + ">>stream\n" + content + "\nendstream"};
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            offsets[i] = b.length();
            b.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = b.length();
        b.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) b.append(String.format("%010d 00000 n \n", o));
        b.append("trailer\n<</Size ").append(objs.length + 1).append("/Root 1 0 R>>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return b.toString();
    }
}
