/*
 * Maps a raw progress value, normally 0 to 1, to an eased value looked up by name. Names are
 * case-insensitive. A null name is treated as linear. Names that do not match any case also give
 * linear output. Most families come in in, out and inout forms, and a bare family name selects the
 * in form. The glitch and jitter curves draw from a shared random generator, so they can give a
 * different value on each call with the same progress.
 */
package com.talvevo.windowx.client;

import java.util.Random;

/**
 * 缓动函数库：一组缓动函数集合。
 */
public class EaseFunctions {
    /**
     * Shared by glitch and jitter; their output is random and cannot be repeated.
     */
    private static final Random RNG = new Random();

    public static double ease(String easeType, double progress) {
        String type = easeType != null ? easeType.toLowerCase() : "linear";
        switch (type) {
            case "linear": return progress;

            case "quad":
            case "quadin": return progress * progress;
            case "quadout": return 1.0 - (1.0 - progress) * (1.0 - progress);
            // Each inout form runs the in curve over the first half and the mirrored out curve
            // over the second half, and both halves meet at 0.5. For example, quadinout(0.25) =
            // 0.125 and quadinout(0.75) = 1 - 0.25 / 2 = 0.875.
            case "quadinout": return progress < 0.5 ? 2.0 * progress * progress : 1.0 - Math.pow(-2.0 * progress + 2.0, 2.0) / 2.0;

            case "cubic":
            case "cubicin": return progress * progress * progress;
            case "cubicout": return 1.0 - Math.pow(1.0 - progress, 3.0);
            case "cubicinout": return progress < 0.5 ? 4.0 * progress * progress * progress : 1.0 - Math.pow(-2.0 * progress + 2.0, 3.0) / 2.0;

            case "quart":
            case "quartin": return progress * progress * progress * progress;
            case "quartout": return 1.0 - Math.pow(1.0 - progress, 4.0);
            case "quartinout": return progress < 0.5 ? 8.0 * progress * progress * progress * progress : 1.0 - Math.pow(-2.0 * progress + 2.0, 4.0) / 2.0;

            case "quint":
            case "quintin": return progress * progress * progress * progress * progress;
            case "quintout": return 1.0 - Math.pow(1.0 - progress, 5.0);
            case "quintinout": return progress < 0.5 ? 16.0 * progress * progress * progress * progress * progress : 1.0 - Math.pow(-2.0 * progress + 2.0, 5.0) / 2.0;

            case "sine":
            case "sinein": return 1.0 - Math.cos((progress * Math.PI) / 2.0);
            case "sineout": return Math.sin((progress * Math.PI) / 2.0);
            case "sineinout": return -(Math.cos(Math.PI * progress) - 1.0) / 2.0;

            case "expo":
            // The endpoint checks are needed because the formula gives 2^-10 at 0 rather than 0,
            // and expoout has the same gap at 1.
            case "expoin": return progress == 0.0 ? 0.0 : Math.pow(2.0, 10.0 * progress - 10.0);
            case "expoout": return progress == 1.0 ? 1.0 : 1.0 - Math.pow(2.0, -10.0 * progress);
            case "expoinout":
                if (progress == 0.0 || progress == 1.0) return progress;
                return progress < 0.5 ? Math.pow(2.0, 20.0 * progress - 10.0) / 2.0 : (2.0 - Math.pow(2.0, -20.0 * progress + 10.0)) / 2.0;

            case "circ":
            case "circin": return 1.0 - Math.sqrt(1.0 - progress * progress);
            case "circout": return Math.sqrt(1.0 - Math.pow(progress - 1.0, 2.0));
            case "circinout":
                return progress < 0.5 ? (1.0 - Math.sqrt(1.0 - Math.pow(2.0 * progress, 2.0))) / 2.0 : (Math.sqrt(1.0 - Math.pow(-2.0 * progress + 2.0, 2.0)) + 1.0) / 2.0;

            case "bounce": return bounceIn(progress);
            case "bounceout": return bounceOut(progress);
            case "bounceinout": return progress < 0.5 ? (1.0 - bounceOut(1.0 - 2.0 * progress)) / 2.0 : (1.0 + bounceOut(2.0 * progress - 1.0)) / 2.0;

            case "elastic":
            case "elasticin": return elasticIn(progress);
            case "elasticout": return elasticOut(progress);
            case "elasticinout": return progress < 0.5 ? elasticIn(2.0 * progress) / 2.0 : elasticOut(2.0 * progress - 1.0) / 2.0 + 0.5;

            case "back":
            case "backin": return backIn(progress);
            case "backout": return backOut(progress);
            case "backinout": return progress < 0.5 ? backIn(2.0 * progress) / 2.0 : backOut(2.0 * progress - 1.0) / 2.0 + 0.5;

            case "spring": return spring(progress);
            // Since sin(0) and sin(3π) are both 0, this curve starts and ends at 0.5 rather than
            // at 0 and 1. It peaks at 1 when p is 1/6.
            case "wave": return (Math.sin(progress * Math.PI * 3) + 1.0) / 2.0;

            case "jump": return progress < 0.5 ? 0.0 : 1.0;
            // Stays at 0 until 0.7 and then rises linearly to 1, so p = 0.85 gives 0.5.
            case "delay": return progress < 0.7 ? 0.0 : (progress - 0.7) / 0.3;
            case "rush": return progress < 0.2 ? 0.0 : 1.0;
            // At p = 0.5 this gives about 0.81, and faststart gives about 0.19.
            case "slowmo": return Math.pow(progress, 0.3);
            case "faststart": return 1.0 - Math.pow(1.0 - progress, 0.3);

            case "stutter": return stutter(progress);
            case "glitch": return glitch(progress);
            case "packetloss": return packetloss(progress);
            case "freeze": return freeze(progress);
            case "overshoot": return overshoot(progress);
            case "snap": return snap(progress);
            case "jitter": return jitter(progress);
            case "step3": return stepN(progress, 3);
            case "step5": return stepN(progress, 5);
            case "step8": return stepN(progress, 8);

            // Unrecognised names fall back to linear progress.
            default: return progress;
        }
    }

    // ===== 独特/有趣的动画 =====

    /** 卡顿：分成若干块，每块内部单独缓动 */
    private static double stutter(double p) {
        int segments = 5;
        double segSize = 1.0 / segments;
        // For example, p = 0.25 falls in block 1 with local progress 0.25, which eases to 0.125
        // and gives (1 + 0.125) / 5 = 0.225. At p = 1 the block index reaches 5, and the function
        // returns 1.
        int seg = (int)(p / segSize);
        if (seg >= segments) return 1.0;
        double local = (p - seg * segSize) / segSize;
        double eased = local < 0.5 ? 2.0 * local * local : 1.0 - Math.pow(-2.0 * local + 2.0, 2.0) / 2.0;
        return (seg + eased) / segments;
    }

    /** 故障：平滑缓动叠加细微随机抖动 */
    private static double glitch(double p) {
        double base = quadinout(p);
        // The base noise spans ±0.06 times (1 - p), and on 5% of calls up to ±0.125 times (1 - p)
        // is added. The noise vanishes at p = 1, and the clamp keeps the result within 0 to 1.
        double noise = (RNG.nextDouble() - 0.5) * 0.12 * (1.0 - p);
        if (RNG.nextDouble() < 0.05) noise += (RNG.nextDouble() - 0.5) * 0.25 * (1.0 - p);
        return Math.max(0, Math.min(1, base + noise));
    }

    /** 丢包：在部分块中停顿 */
    private static double packetloss(double p) {
        if (p <= 0) return 0;
        if (p >= 1) return 1;
        int segments = 7;
        // 由进度的哈希值得出丢失的块
        int lost1 = (hashPos(p, 0) % segments);
        int lost2 = (hashPos(p, 1) % segments);
        // A clash moves the second stalled block three blocks on, so the two stalled blocks
        // differ.
        if (lost2 == lost1) lost2 = (lost1 + 3) % segments;
        double segSize = 1.0 / segments;
        int seg = (int)(p / segSize);
        if (seg >= segments) return 1.0;
        if (seg == lost1 || seg == lost2) {
            // 停顿（丢包），保持在此块边缘
            return Math.min(1, (double)seg / segments);
        }
        double local = (p - seg * segSize) / segSize;
        return Math.min(1, (seg + local) / segments);
    }

    private static int hashPos(double p, int salt) {
        // Folds the high 32 bits of the double's bit pattern into the low 32 bits.
        long bits = Double.doubleToLongBits(p + salt * 1000);
        return (int)(bits ^ (bits >>> 32));
    }

    /** 冻结：接近结束前完全停滞，然后弹性到达目标 */
    private static double freeze(double p) {
        // Stays at 0 for the first 85% and then plays elasticOut over the last 15%, so p = 0.925
        // uses local progress 0.5.
        if (p < 0.85) return 0;
        if (p >= 1) return 1;
        double local = (p - 0.85) / 0.15;
        return elasticOut(local);
    }

    /** 过冲振荡：在线性进度上叠加衰减的正弦振荡 */
    private static double overshoot(double p) {
        if (p >= 1) return 1;
        double freq = 2.5;
        double decay = Math.exp(-p * 4.0);
        // For example, at p = 0.2 the decay is e^-0.8 ≈ 0.449 and the sine is 1, giving 0.2 +
        // 0.112 = 0.312 before clamping.
        double oscillation = Math.sin(p * Math.PI * freq) * decay * 0.25;
        return Math.max(0, Math.min(1, p + oscillation));
    }

    /** 吸附：缓慢偏移，然后弹性吸附到目标 */
    private static double snap(double p) {
        // Creeps up as a quartic to 0.15 by p = 0.9, so p = 0.45 gives 0.0625 × 0.15 ≈ 0.0094. The
        // final 10% covers the remaining 0.85 elastically.
        if (p < 0.9) return Math.pow(p / 0.9, 4.0) * 0.15;
        if (p >= 1) return 1;
        double local = (p - 0.9) / 0.1;
        return 0.15 + 0.85 * elasticOut(local);
    }

    /** 抖动：细微、高频噪声，随着接近结束减少 */
    private static double jitter(double p) {
        // The amplitude shrinks with the square of the remaining progress, for example to 0.015 at
        // p = 0.5.
        double amplitude = 0.06 * (1.0 - p) * (1.0 - p);
        double jit = Math.sin(p * 60) * amplitude;
        if (RNG.nextDouble() < 0.15) jit += (RNG.nextDouble() - 0.5) * amplitude * 2;
        return Math.max(0, Math.min(1, p + jit));
    }

    /** 阶梯：跳到 N 个位置并停顿 */
    private static double stepN(double p, int n) {
        if (p >= 1) return 1;
        // With n = 3, p = 0.5 gives 1/3 and p = 0.99 gives 2/3. The value reaches 1 only once p ≥
        // 1.
        return Math.floor(p * n) / n;
    }

    // ===== 基础缓动函数 =====

    private static double bounceIn(double p) { return 1.0 - bounceOut(1.0 - p); }

    private static double bounceOut(double p) {
        // Four parabolas join at the breakpoints. At p = 1 the last branch gives 7.5625 × (0.125 /
        // 2.75)² + 0.984375 = 1.
        if (p < 1.0 / 2.75) return 7.5625 * p * p;
        else if (p < 2.0 / 2.75) { p -= 1.5 / 2.75; return 7.5625 * p * p + 0.75; }
        else if (p < 2.5 / 2.75) { p -= 2.25 / 2.75; return 7.5625 * p * p + 0.9375; }
        else { p -= 2.625 / 2.75; return 7.5625 * p * p + 0.984375; }
    }

    private static double elasticIn(double p) {
        // The endpoints are returned directly because the formula does not give exactly 0 or 1
        // there.
        if (p == 0 || p == 1) return p;
        double c4 = (2.0 * Math.PI) / 3.0;
        return -Math.pow(2.0, 10.0 * p - 10.0) * Math.sin((p * 10.0 - 10.75) * c4);
    }

    private static double elasticOut(double p) {
        if (p == 0 || p == 1) return p;
        double c4 = (2.0 * Math.PI) / 3.0;
        return Math.pow(2.0, -10.0 * p) * Math.sin((p * 10.0 - 0.75) * c4) + 1.0;
    }

    private static double backIn(double p) {
        // Goes below zero early on, for example backIn(0.5) ≈ -0.088, and crosses zero again near
        // p ≈ 0.63.
        return 2.70158 * p * p * p - 1.70158 * p * p;
    }

    private static double backOut(double p) {
        double s = 1.70158;
        double p2 = p - 1;
        // The mirror of backIn: it passes 1 shortly before the end and comes back to exactly 1 at
        // p = 1.
        return 1 + p2 * p2 * ((s + 1) * p2 + s);
    }

    private static double spring(double p) {
        // At p = 1, cos(4.5π) is 0, so the result is 1 up to rounding.
        return 1.0 - Math.cos(p * Math.PI * 4.5) * Math.exp(-p * 6.0);
    }

    private static double quadinout(double p) {
        // The same curve as the quadinout case, used as the base for glitch.
        return p < 0.5 ? 2.0 * p * p : 1.0 - Math.pow(-2.0 * p + 2.0, 2.0) / 2.0;
    }
}
