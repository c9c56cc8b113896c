package lib.weather.core.explorer.widget;

/**
 * The file explorer's copy/cut clipboard. Nothing copies or cuts yet, so it holds no state.
 */
public class Clipboard {
}
