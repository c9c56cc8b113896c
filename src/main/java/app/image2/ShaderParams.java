package app.image2;

import android.graphics.Shader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;

/**
 * Class containing arguments configuring a shader, used to see whether a resulting
 * shader is cachable.
 */
public class ShaderParams {
    @Nullable public Shader shader;
    public int width;
    public int height;
    /**
     * Compared in needsUpdate along with width, height and colors. The shader itself is only
     * checked for null.
     */
    public boolean tiled;
    public int[] colors;

    /**
     * Class constructor.
     *
     * @param shader shader to draw (or shader to tile shader colors from)
     * @param width width of viewport on shader
     * @param height height of viewport on shader
     * @param tiled whether colors from shader should be tiled
     * @param colors base colors from shader
     */
    public ShaderParams(@Nullable Shader shader, int width, int height, boolean tiled, @NonNull int[] colors) {
        setParams(shader, width, height, tiled, colors);
    }

    /**
     * Default constructor for empty shader.
     */
    public ShaderParams(int width, int height) {
        // The shader is null here, so needsUpdate always returns true until setParams supplies
        // one.
        this(null, width, height, true /* tiled */, new int[0] /* colors */);
    }

    /**
     * Sets parameters on object, for later use in comparisons to see whether a
     * Shader needs regeneration.
     *
     * @param shader base shader being tiled
     */
    public void setParams(
            @Nullable Shader shader, int width, int height, boolean tiled, @NonNull int[] colors) {
        this.shader = shader;
        this.width = width;
        this.height = height;
        this.tiled = tiled;
        // Copied so that later changes to the caller's array cannot change what needsUpdate
        // compares against.
        this.colors = Arrays.copyOf(colors, colors.length);
    }

    /**
     * Returns whether a shader was tiled.
     */
    public boolean isTiled() {
        return tiled;
    }

    /**
     * Returns whether the passed in parameters are different.
     */
    public boolean needsUpdate(int width, int height, boolean tiled, @NonNull int[] colors) {
        // The length check comes first, so the loop below never indexes past this.colors.
        if (shader == null || this.width != width || this.height != height
                || this.tiled != tiled || this.colors.length != colors.length) {
            return true;
        }

        // Compare color values
        for (int i = 0; i < colors.length; i++) {
            if (this.colors[i] != colors[i]) {
                return true;
            }
        }

        return false;
    }
}
