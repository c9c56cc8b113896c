package app.weather.util;

/**
 * Colours of the weather screens.
 */
public class ColorUtils {

    /**
     * PM2.5 (µg/m³) levels of the Chinese air quality standard: up to 35 优, 75 良, 115 轻度,
     * 150 中度, 250 重度 and above that 严重.
     */
    public static class PmColorResolver {
        private static final int[] LIMITS = {35, 75, 115, 150, 250};
        private static final int[] COLORS = {0xff00e400, 0xffffd700, 0xffff7e00, 0xffff0000, 0xff99004c, 0xff7e0023};
        private static final String[] LABELS = {"优", "良", "轻度", "中度", "重度", "严重"};

        public static int getPm25Color(int pm25) {
            return COLORS[level(pm25)];
        }

        public static String getPm25Label(int pm25) {
            return LABELS[level(pm25)];
        }

        private static int level(int pm25) {
            int i = 0;
            while (i < LIMITS.length && pm25 > LIMITS[i]) {
                i++;
            }
            return i;
        }
    }
}
