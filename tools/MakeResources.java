import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Writes the game's placeholder resources into src/main/resources: image packs in the format that
 * Renderer.loadImages reads, the splash images, the stage maps and a silent MIDI track. Every image
 * is one flat colour; 0 is transparent. Run from the project root: java tools/MakeResources.java
 */
public class MakeResources {

    static final File OUT = new File("src/main/resources");

    public static void main(String[] args) throws IOException {
        OUT.mkdirs();
        // name, then {width, height, colour} for each image in the order the code reads them
        pack("cover", 176, 204, 0x203060);
        pack("begin", 60, 111, 0xf0d040);
        pack("midletter", 60, 111, 0x909090);
        pack("arrow", 32, 62, 0xf08020);
        pack("hand", 12, 12, 0xf0f0f0, 12, 12, 0xf0f0f0);
        pack("gameendback", 176, 204, 0x302040);
        pack("gameend", 120, 40, 0xf0d040);
        int[] rank = new int[11 * 3];
        for (int i = 0; i < 11; i++) {
            rank[i * 3] = i == 10 ? 100 : 48;
            rank[i * 3 + 1] = i == 10 ? 12 : 20;
            rank[i * 3 + 2] = i % 2 == 0 ? 0x6080c0 : 0xc08060;
        }
        pack("choosemoderank", rank);
        pack("koRect", 12, 12, 0xf02020);
        int[] choose = new int[12 * 3];
        for (int i = 0; i < 6; i++) {
            choose[i * 6] = 30;
            choose[i * 6 + 1] = 30;
            choose[i * 6 + 2] = FIGHTERS[i];
            choose[i * 6 + 3] = 176;
            choose[i * 6 + 4] = 60;
            choose[i * 6 + 5] = FIGHTERS[i];
        }
        pack("chooseplayer", choose);
        pack("chooseinterface", 176, 204, 0x204030, 64, 16, 0x406080, 64, 16, 0x406080);
        pack("loadanimal", 24, 24, 0xc0a060, 24, 24, 0xa08040, 24, 24, 0x806020);
        pack("loadbar", 60, 13, 0xf0f0f0, 2, 13, 0x404040, 3, 13, 0x40c040);
        pack("p1blood", 70, 14, 0xe02020, 70, 14, 0xf0d040);
        pack("p2blood", 70, 14, 0xe02020, 70, 14, 0xf0d040);
        pack("bottomblood", 176, 20, 0);
        pack("headback", 28, 28, 0x404060);
        pack("winsign", 8, 8, 0x606060, 8, 8, 0xf0d040);
        pack("num", 60, 9, 0xf0f0f0);
        pack("ko", 60, 30, 0xe02020, 60, 30, 0xe02020);
        pack("winorlost", 50, 20, 0xf0f0f0, 50, 20, 0x4060e0, 50, 20, 0xf0d040);
        pack("ready", 80, 24, 0xf0d040, 80, 24, 0xe02020);
        pack("miniback", 120, 110, 0x303050);
        pack("gameover", 100, 30, 0xe02020, 176, 53, 0x602020, 120, 40, 0x804040, 176, 60, 0x402020);
        pack("playback0", 176, 204, 0x607080);
        pack("playback1", 176, 204, 0x405030);
        pack("playback2", 176, 204, 0xa0b0c0);
        pack("wood", 96, 24, 0x805020);
        pack("snow", 96, 24, 0xe0e8f0);
        pack("stone", 96, 24, 0x707070);
        // each sheet covers its fighter's frameRects, bodyRects and shot boxes in Hero.setupFrames*
        int[][] sheets = {{206, 86}, {178, 114}, {251, 125}, {200, 133}, {200, 187}, {443, 168}};
        for (int i = 0; i < 6; i++) {
            pack("player" + i, sheets[i][0], sheets[i][1], FIGHTERS[i]);
            if (i < 5) {
                pack("player" + i + "l", sheets[i][0], sheets[i][1], FIGHTERS[i]);
            }
            pack("head" + i, 24, 24, FIGHTERS[i]);
        }
        pack("trap", 255, 34, 0x80c0f0);
        pack("blaze", 300, 76, 0xf08020);
        pack("crablight", 48, 20, 0xc0f0f0);
        pack("leftcrablight", 48, 20, 0xc0f0f0);
        write("monlernet.png", png(120, 60, 0x2040a0));
        write("sp.png", png(120, 60, 0xa02040));
        for (String stage : new String[] {"wood", "snow", "stone"}) {
            write(stage + ".dat", map());
        }
        write("star.mid", midi());
    }

    static final int[] FIGHTERS = {0x3060f0, 0x30b040, 0xc03030, 0xd0a020, 0x9040c0, 0x20b0b0};

    /**
     * A header of two big-endian 16-bit values (largest length, count) XOR 237, a 16-bit length
     * per image XOR 186, then the images XOR 205.
     */
    static void pack(String name, int... images) throws IOException {
        int count = images.length / 3;
        byte[][] png = new byte[count][];
        int max = 0;
        for (int i = 0; i < count; i++) {
            png[i] = png(images[i * 3], images[i * 3 + 1], images[i * 3 + 2]);
            max = Math.max(max, png[i].length);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int v : new int[] {max >> 8, max, count >> 8, count}) {
            out.write((v & 0xff) ^ 237);
        }
        for (byte[] p : png) {
            out.write(((p.length >> 8) & 0xff) ^ 186);
            out.write((p.length & 0xff) ^ 186);
        }
        for (byte[] p : png) {
            for (byte b : p) {
                out.write((b & 0xff) ^ 205);
            }
        }
        write(name + ".viagra", out.toByteArray());
    }

    static byte[] png(int w, int h, int colour) throws IOException {
        int type = colour == 0 ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB;
        BufferedImage img = new BufferedImage(w, h, type);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                img.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** 20 rows of 25 tiles: a solid floor (row 19) and three short platforms within jumping height. */
    static byte[] map() {
        byte[] tiles = new byte[20 * 25];
        for (int x = 0; x < 25; x++) {
            tiles[19 * 25 + x] = 1;
        }
        for (int x = 3; x < 7; x++) {
            tiles[17 * 25 + x] = 2;
            tiles[17 * 25 + x + 10] = 2;
            tiles[15 * 25 + x + 5] = 3;
        }
        return tiles;
    }

    /** Format 0, 96 ticks a quarter at 120 bpm: a tempo and, 768 ticks (4 s) later, the track's end. */
    static byte[] midi() {
        return new byte[] {'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 0, 0, 1, 0, 96,
                'M', 'T', 'r', 'k', 0, 0, 0, 12,
                0, (byte) 0xff, 0x51, 3, 0x07, (byte) 0xa1, 0x20,
                (byte) 0x86, 0, (byte) 0xff, 0x2f, 0};
    }

    static void write(String name, byte[] data) throws IOException {
        try (FileOutputStream out = new FileOutputStream(new File(OUT, name))) {
            out.write(data);
        }
    }
}
