package com.garroto.apps.android.toolbox.protect;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.Log;

import com.garroto.apps.android.toolbox.HomeActivity;
import com.garroto.apps.android.toolbox.RootSetupNode;
import com.garroto.apps.android.toolbox.SwashTypeFragment;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Holds the helicopter setup values in memory and mirrors each change to the default
 * SharedPreferences. The constructor allows only one instance and publishes it through DB.
 */
public class Database {

    /**
     * Key for storing the help shown state. See {@link #setHelpShown(boolean)}
     */
    public static final String HELP_SHOWN = "helpShown";

    /**
     * Common prefix key for storing the done state of a setup node
     */
    public static final String SETUPNODE_DONE_PREFIX = "setupNodeDone-";

    /**
     * Key for storing the current setup node. See {@link #setCurrentSetupNodeKey(String)}
     */
    public static final String CURRENT_SETUPNODE_KEY = "currentSetupNodeKey";

    /**
     * Log tag
     */
    private static final String TAG = "DATABASE";

    // default values
    private static final int setupModeDefault = HomeActivity.SetupMode.BEGINNER.intValue;
    private static final boolean threeBladedDefault = false;
    private static final boolean trailingEdgeControlDefault = false;
    private static final double swashPlateAngleDefault = SwashTypeFragment.SwashAngle.ONE_TWENTY.angle;
    private static final double swashPlateOrientationDefault = 0d;
    private static final boolean swashPlateMovesDownDefault = false;
    private static final double collectivePitchDefault = 12d;
    private static final double cyclicPitchDefault = 10d;
    private static final double cyclicPitchAtZeroDefault = 0d;
    private static final boolean cyclicFixedDefault = false;
    private static final double upperLinkageDefault = 0d;
    private static final double pitchCalculatorDefault = 0d;
    /**
     * -60 is the default for all six angles. setTrailingEdgeControl flips any angle still at this
     * value to +60, and flips +60 back to -60.
     */
    private static final double angleDefault = -60d;
    private static final double gaugeReadingDefault = 0d;

    /**
     * Set by the constructor and never cleared here, so a second construction in the same process
     * fails.
     */
    public static Database DB;

    /** Flag whether we need to recalculate all results */
    private boolean isReCalculationNecessary = true;

    /** Flag whether to force the free setup flavour, regardless of available purchases */
    private boolean forceSetupFlavourFree = false;
    /** The selected setup mode, is one of HomeActivity.SetupMode */
    private int setupMode = setupModeDefault;
    /** The current root node, including all inital node set up and with the current node pointing to the current node */
    private RootSetupNode rootNode = null;

    /**
     * The setters keep gauge = zero + pitch. The constructor loads all three independently, so
     * after loading the relation holds only as far as it held when they were stored.
     */
    private double pitchCalculatorZero;
    private double pitchCalculatorPitch;
    /** Pitch gauge (zero+pitch) */
    private double pitchCalculatorGauge;

    /** True if user shall see additional debug output */
    private boolean showDebugInfo = false;

    private boolean threeBladed = false;
    private boolean trailingEdgeControl;
    private double swashPlateAngle;
    private double swashPlateOrientation;
    private boolean swashPlateMovesDown;
    private double collectivePitch;
    private double cyclicPitch;
    private double cyclicPitchAtZero;
    private boolean cyclicFixed = false;

    private double upperLinkageLeft1;
    private double upperLinkageRight1;
    private double upperLinkageBack1;

    private double angleLeft1;
    private double angleLeft2;
    private double angleRight1;
    private double angleRight2;
    private double angleBack1;
    private double angleBack2;

    private double gaugeReadingFacing;
    private double gaugeReadingBack;

    /**
     * Rounds half-way values toward zero. For example, 0.25 to one place gives 0.2.
     */
    public static double round(double d, int places) {
        return round(d, places, RoundingMode.HALF_DOWN);
    }

    /**
     * Rounds the value to the given number of decimal places using the given rounding mode
     */
    public static double round(final double d, final int places, final RoundingMode roundingMode) {
        // Negative places would round to the left of the decimal point, so they are rejected.
        if (places < 0) {
            throw new IllegalArgumentException();
        }
        // BigDecimal(double) takes the exact binary value, not the decimal literal. So
        // round(2.675, 2) gives 2.67, because the stored value is just below 2.675. NaN or
        // infinite input throws NumberFormatException here.
        BigDecimal bd = new BigDecimal(d);
        bd = bd.setScale(places, roundingMode);
        return bd.doubleValue();
    }

    /**
     * Loads every value from preferences, rounded to one place, then builds the setup node tree.
     */
    public Database(Context context) {
        if (DB != null) {
            // makes sure we have only one database
            throw new AssertionError("Database created more than one time");
        }
        // DB is assigned before any loading, so a later construction attempt fails even if this
        // one throws further down.
        DB = this;
        Log.i(TAG, "NEWLY CREATED DATABASE!!");
        // Must be set before any preference access and before initializeRootNode, which reads the
        // current node key through it.
        this.context = context;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        this.forceSetupFlavourFree = prefs.getBoolean("forceSetupFlavourFree", false);
        this.setupMode = prefs.getInt("setupMode", setupModeDefault);
        // Values are stored as floats. A widened float such as 12.3f reads as 12.300000190734863,
        // and roundOne turns it back into 12.3.
        this.pitchCalculatorZero = roundOne(prefs.getFloat("pitchCalculatorZero", (float) pitchCalculatorDefault));
        this.pitchCalculatorPitch = roundOne(prefs.getFloat("pitchCalculatorPitch", (float) pitchCalculatorDefault));
        this.pitchCalculatorGauge = roundOne(prefs.getFloat("pitchCalculatorGauge", (float)pitchCalculatorDefault));
        this.threeBladed = prefs.getBoolean("threeBladed", threeBladedDefault);
        this.trailingEdgeControl = prefs.getBoolean("trailingEdgeControl", trailingEdgeControlDefault);
        this.swashPlateAngle = roundOne(prefs.getFloat("swashPlateAngle", (float)swashPlateAngleDefault));
        this.swashPlateOrientation = roundOne(prefs.getFloat("swashPlateOrientation", (float)swashPlateOrientationDefault));
        this.swashPlateMovesDown = prefs.getBoolean("swashPlateMovesDown", this.swashPlateMovesDown);
        this.collectivePitch = roundOne(prefs.getFloat("collectivePitch", (float)collectivePitchDefault));
        this.cyclicPitch = roundOne(prefs.getFloat("cyclicPitch", (float)cyclicPitchDefault));
        this.cyclicPitchAtZero = roundOne(prefs.getFloat("cyclicPitchAtZero", (float)cyclicPitchAtZeroDefault));
        this.cyclicFixed = prefs.getBoolean("cyclicFixed", cyclicFixedDefault);
        this.gaugeReadingFacing = roundOne(prefs.getFloat("gaugeReadingFacing",(float)gaugeReadingDefault));
        this.gaugeReadingBack = roundOne(prefs.getFloat("gaugeReadingBack",(float)gaugeReadingDefault));

        this.upperLinkageLeft1 = roundOne(prefs.getFloat("upperLinkageLeft1",(float)upperLinkageDefault));
        this.upperLinkageRight1 = roundOne(prefs.getFloat("upperLinkageRight1",(float)upperLinkageDefault));
        this.upperLinkageBack1 = roundOne(prefs.getFloat("upperLinkageBack1",(float)upperLinkageDefault));

        this.angleLeft1 = roundOne(prefs.getFloat("angleLeft1", (float)angleDefault));
        this.angleLeft2 = roundOne(prefs.getFloat("angleLeft2", (float)angleDefault));

        this.angleRight1 = roundOne(prefs.getFloat("angleRight1", (float)angleDefault));
        this.angleRight2 = roundOne(prefs.getFloat("angleRight2", (float)angleDefault));

        this.angleBack1 = roundOne(prefs.getFloat("angleBack1", (float)angleDefault));
        this.angleBack2 = roundOne(prefs.getFloat("angleBack2", (float)angleDefault));

        // Must run last, because getSetupFlavour reads forceSetupFlavourFree, which is loaded
        // above.
        initializeRootNode();
    }

    private double roundOne(double d) {
        return round(d, 1);
    }

    private double roundTwo(double d) {
        return round(d, 2);
    }

    /**
     * Resets all setup values to their defaults
     */
    public void resetSetupValues() {
        // Resets only geometry and measured values. Setup mode, pitch calculator values, the help
        // flag, the node key and the flavour override are kept. Each setter writes preferences
        // only if its value actually changes.
        setThreeBladed(threeBladedDefault);
        setTrailingEdgeControl(trailingEdgeControlDefault);
        setSwashPlateAngle(swashPlateAngleDefault);
        setSwashPlateOrientation(swashPlateOrientationDefault);
        setSwashPlateMovesDown(swashPlateMovesDownDefault);
        setCollectivePitch(collectivePitchDefault);
        setCyclicPitch(cyclicPitchDefault);
        setCyclicPitchAtZero(cyclicPitchAtZeroDefault);
        setCyclicFixed(cyclicFixedDefault);

        setGaugeReadingFacing(gaugeReadingDefault);
        setGaugeReadingBack(gaugeReadingDefault);

        // The angles are reset after the trailing edge flag. Any flip applied by
        // setTrailingEdgeControl above is therefore overwritten, and all six angles end at -60.
        setUpperLinkageLeft1(upperLinkageDefault);
        setUpperLinkageRight1(upperLinkageDefault);
        setUpperLinkageBack1(upperLinkageDefault);
        setLeft1(angleDefault);
        setLeft2(angleDefault);
        setRight1(angleDefault);
        setRight2(angleDefault);
        setBack1(angleDefault);
        setBack2(angleDefault);

        // Set even when no value changed.
        isReCalculationNecessary = true;
    }

    public boolean getForceSetupFlavourFree() {
        return forceSetupFlavourFree;
    }

    public void setForceSetupFlavourFree(boolean forceSetupFlavourFree) {
        // Skips the preference write when the value is unchanged.
        if (this.forceSetupFlavourFree == forceSetupFlavourFree) return;
        this.forceSetupFlavourFree = forceSetupFlavourFree;
        setBoolean("forceSetupFlavourFree", forceSetupFlavourFree);
    }

    public int getSetupMode() {
        return setupMode;
    }

    public void setSetupMode(int setupMode) {
        if (this.setupMode == setupMode) return;
        // An unchanged mode returns above, so the tree and the setup values are kept.
        this.setupMode = setupMode;
        setInt("setupMode", setupMode);
        // The new tree starts at the root, so "root" is stored before it is built.
        setCurrentSetupNodeKey("root");
        initializeRootNode();
        resetSetupValues();
    }

    public final Context context;

    public Resources getResources() {
        return context.getResources();
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    public SetupFlavour getSetupFlavour() {
        // getVMSPurchased always returns true, so the flavour is FREE only when
        // forceSetupFlavourFree is set.
        return getVMSPurchased() && !getForceSetupFlavourFree() ? SetupFlavour.VIRTUAL_MAIN_SHAFT : SetupFlavour.FREE;
    }

    /**
     * Sets the boolean value associated with specific key to specific value
     *
     * @param key   The key to set the value for
     * @param value The value to set for the key
     */
    public void setBoolean(String key, boolean value) {
        // apply() updates the in-memory preferences at once and writes to disk in the background
        // without reporting failures.
        Context context = this.context;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Gets the boolean value associated with specific key
     *
     * @param key The key to set the value for
     * @param defaultValue The default value in case of no existing boolean value for this key
     * @return the boolean value for this key
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        Context context = this.context;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean value = prefs.getBoolean(key, defaultValue);
        return value;
    }

    /**
     * Sets the integer value associated with specific key to specific value
     *
     * @param key   The key to set the value for
     * @param value The value to set for the key
     */
    public void setInt(String key, int value) {
        Context context = this.context;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Gets the integer value associated with specific key
     *
     * @param key The key to set the value for
     * @param defaultValue The default value in case of no existing integer value for this key
     * @return the integer value for this key
     */
    public int getInt(String key, int defaultValue) {
        Context context = this.context;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int value = prefs.getInt(key, defaultValue);
        return value;
    }

    /**
     * Sets the double value associated with specific key to specific value
     *
     * @param key   The key to set the value for
     * @param value The value to set for the key
     */
    public void setDouble(String key, double value) {
        Context context = this.context;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        // Stored as a float. For example, 0.1 reads back through getDouble as 0.10000000149011612.
        editor.putFloat(key, (float) value);
        editor.apply();
    }

    /**
     * Gets the double value associated with specific key
     *
     * @param key The key to set the value for
     * @param defaultValue The default value in case of no existing double value for this key
     * @return the double value for this key
     */
    public double getDouble(String key, double defaultValue) {
        Context context = this.context;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns the widened float as is. Unlike the constructor, this does not round.
        float value = prefs.getFloat(key, (float)defaultValue);
        return value;
    }



    /**
     * @param currentSetupNodeKey The key of the current setup node
     */
    public void setCurrentSetupNodeKey(String currentSetupNodeKey) {
        Context context = this.context;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(CURRENT_SETUPNODE_KEY, currentSetupNodeKey);
        editor.apply();
    }

    /**
     * Gets the key of the current setup node
     */
    public String getCurrentSetupNodeKey() {
        Context context = this.context;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Falls back to "root" when no key has been stored yet.
        String currentSetupNodeKey = prefs.getString(CURRENT_SETUPNODE_KEY, "root");
        return currentSetupNodeKey;
    }



    /**
     * Sets the state of the help shown message
     */
    public void setHelpShown(boolean helpShown) {
        Context context = this.context;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(HELP_SHOWN, helpShown);
        editor.apply();
    }

    /**
     * Gets the state of the help shown message
     */
    public boolean getHelpShown() {
        Context context = this.context;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(HELP_SHOWN, false);
    }

    /**
     * Marks the results as recalculated
     */
    public void ReCalcDone() {
        // Cleared only here. Most setters set the flag again when their value changes.
        isReCalculationNecessary = false;
    }

    /**
     * Tells whether the results need to be recalculated
     */
    public boolean getDoReCalc() {
        // Starts as true, so the first query after construction asks for a calculation.
        return isReCalculationNecessary;
    }

    public RootSetupNode getRootNode() {
        return rootNode;
    }

    /**
     * Initializes the root node
     */
    public void initializeRootNode() {
        rootNode = null;
        rootNode = SetupNodeFactory.createRootNode(getSetupFlavour());
        // A false result means the stored key is not in this tree, for example a key saved under
        // another mode or flavour. The result of the retry is not checked.
        if (!rootNode.setCurrentNode(getCurrentSetupNodeKey())) {
            // retry from default root node
            rootNode.setCurrentNode("root");
        }
    }

    public double getPitchCalculatorZero() {
        return pitchCalculatorZero;
    }

    public void setPitchCalculatorZero(double pitchCalculatorZero) {
        // Rounding before the equality check lets the mutual calls between zero, pitch and gauge
        // stop. For example, 0.1 + 0.2 is 0.30000000000000004 but rounds to 0.3, so the re-entered
        // setter sees no change and returns.
        final double d = roundOne(pitchCalculatorZero);
        if (this.pitchCalculatorZero == d) return;
        // The field is assigned before the gauge update, so the nested call reads the new zero.
        this.pitchCalculatorZero = d;
        // Example: zero 1.0 and pitch 5.0 give gauge 6.0. setPitchCalculatorGauge then recomputes
        // pitch as 6.0 - 1.0 = 5.0, which is unchanged and returns at once.
        setPitchCalculatorGauge(getPitchCalculatorZero() + getPitchCalculatorPitch());
        // Persisted after the nested calls, so the gauge is written before the zero.
        setDouble("pitchCalculatorZero", d);
    }

    public double getPitchCalculatorPitch() {
        return pitchCalculatorPitch;
    }

    public void setPitchCalculatorPitch(double pitchCalculatorPitch) {
        final double d = roundOne(pitchCalculatorPitch);
        if (this.pitchCalculatorPitch == d) return;
        this.pitchCalculatorPitch = d;
        // The gauge setter calls back into this setter with gauge - zero. That equals the value
        // just stored, so the recursion ends there.
        setPitchCalculatorGauge(getPitchCalculatorZero() + getPitchCalculatorPitch());
        setDouble("pitchCalculatorPitch", d);
    }

    public double getPitchCalculatorGauge() {
        return pitchCalculatorGauge;
    }

    public void setPitchCalculatorGauge(double pitchCalculatorGauge) {
        final double d = roundOne(pitchCalculatorGauge);
        if (this.pitchCalculatorGauge == d) return;
        this.pitchCalculatorGauge = d;
        // Example: zero 1.0 and a new gauge of 7.5 set pitch to 6.5. The pitch setter then calls
        // back here with 7.5, which is unchanged.
        setPitchCalculatorPitch(getPitchCalculatorGauge() - getPitchCalculatorZero());
        setDouble("pitchCalculatorGauge", d);
    }

    public boolean getShowDebugInfo() {
        return showDebugInfo;
    }

    /**
     * Not persisted, so the flag is false again after every construction.
     */
    public void setShowDebugInfo(boolean showDebugInfo) {
        this.showDebugInfo = showDebugInfo;
    }

    public boolean getThreeBladed() {
        return threeBladed;
    }

    public boolean getTrailingEdgeControl() {
        return trailingEdgeControl;
    }

    public boolean getSwashPlateMovesDown() {
        return swashPlateMovesDown;
    }

    public double getSwashPlateAngle() {
        return swashPlateAngle;
    }

    public double getSwashPlateOrientation() {
        return swashPlateOrientation;
    }

    public double getCollectivePitch() {
        return collectivePitch;
    }

    public double getCyclicPitch() {
        return cyclicPitch;
    }

    public double getCyclicPitchAtZero() {
        // In the FREE flavour this reads as 0 while the stored value is kept.
        if (getSetupFlavour() == SetupFlavour.FREE) {
            return 0d;
        }
        return cyclicPitchAtZero;
    }

    public boolean getCyclicFixed() {
        return cyclicFixed;
    }

    public double getUpperLinkageLeft1() {
        return upperLinkageLeft1;
    }

    public double getUpperLinkageRight1() {
        return upperLinkageRight1;
    }
    public double getUpperLinkageBack1() {
        return upperLinkageBack1;
    }

    /**
     * Gets the upper linkage offset, using the servo whose upper linkage has the smallest absolute
     * difference to its mid value. If the differences don't all have the same sign,
     * the back servo value is returned unchanged.
     */
    public double getUpperLinkageOffset() {
        // Each term is the servo mid position minus the measured upper linkage. For example, mid
        // 0.5 and linkage 0.2 give 0.3.
        double lmin1 = roundTwo(getServoLeft1Mid() - getUpperLinkageLeft1());
        double rmin1 = roundTwo(getServoRight1Mid() - getUpperLinkageRight1());
        double bmin1 = roundTwo(getServoBack1Mid() - getUpperLinkageBack1());
        // Strict comparisons, so on ties left wins over right and right wins over back.
        double minoff = lmin1;
        if (Math.abs(rmin1) < Math.abs(minoff)) {
            minoff = rmin1;
        }
        if (Math.abs(bmin1) < Math.abs(minoff)) {
            minoff = bmin1;
        }
        // |l + r + b| equals |l| + |r| + |b| only when no two nonzero differences have opposite
        // signs. Example: 1.2, 0.5 and 2.0 give 3.7 on both sides, and the result is back + 0.5.
        // For 1.0, -0.5 and 2.0 the sides are 2.5 and 3.5, so back is returned unchanged. Both
        // sides are rounded to two places so that float noise does not make equal sums differ.
        final double nextoff = roundTwo(Math.abs(lmin1 + rmin1 + bmin1));
        final double valoff = roundTwo(Math.abs(lmin1) + Math.abs(rmin1) + Math.abs(bmin1));
        if (nextoff != valoff) {
            // differences with mixed signs
            return getUpperLinkageBack1();
        }
        return roundOne(getUpperLinkageBack1() + minoff);
    }

    public double getLeft1() {
        return angleLeft1;
    }

    public double getLeft2() {
        return angleLeft2;
    }

    public double getRight1() {
        return angleRight1;
    }

    public double getRight2() {
        return angleRight2;
    }

    public double getBack1() {
        return angleBack1;
    }

    public double getBack2() {
        return angleBack2;
    }

    /**
     * Gets the main shaft offset detail (in degree) which is the angle difference of the servo position of the servo
     * linkage with the largest angle relative to the servo linkage with the smallest angle.
     * For example, Left is 60, Right is 54, Back is 60 -> largest is Left or Back, offset to Right is 6 degree
     */
    private double getMainShaftOffsetDetail() {
        // Absolute values make the result independent of the sign flip applied by trailing edge
        // control.
        final double b = Math.abs(getBackTargetAngle());
        final double l = Math.abs(getLeftTargetAngle());
        final double r = Math.abs(getRightTargetAngle());
        final double bl = roundTwo(Math.abs(b - l));
        final double br = roundTwo(Math.abs(b - r));
        double offset = bl;
        // The result is the largest of the three pairwise differences.
        if (br > offset) { offset = br; }
        final double rl = roundTwo(Math.abs(l - r));
        if (rl > offset) { offset = rl; }
        return roundTwo(offset);
    }



    /**
     * Gets the main shaft offset (in degree) which is the angle difference of the servo position of the servo
     * linkage with the largest angle relative to the servo linkage with the smallest angle, rounded down to one decimal place.
     * For example, Left is 60, Right is 54, Back is 60 -> largest is Left or Back, offset to Right is 6 degree
     */
    public double getMainShaftOffset() {
        double offset = getMainShaftOffsetDetail();
        // DOWN truncates toward zero. For example, 6.35 gives 6.3 and never 6.4.
        offset = round(offset, 1, RoundingMode.DOWN);
        return offset;
    }


    /**
     * Gets the target angle of the back servo linkage
     */
    public double getBackTargetAngle() {
        // The target angle is the mean of the two readings. For example, -60 and -58 give -59.
        final double b0 = (getBack1() + getBack2()) / 2;
        return roundTwo(b0);
    }

    private double getLeftTargetAngle() {
        final double b0 = (getLeft1() + getLeft2()) / 2;
        return roundTwo(b0);
    }

    private double getRightTargetAngle() {
        final double b0 = (getRight1() + getRight2()) / 2;
        return roundTwo(b0);
    }

    /**
     * Gets the average left tilt
     */
    public double getLeftTilt() { if (getSetupFlavour() == SetupFlavour.FREE) return 0d; return calculateTilt(getLeft1(), getLeft2()); }

    /**
     * Gets the average right tilt
     */
    public double getRightTilt() { if (getSetupFlavour() == SetupFlavour.FREE) return 0d; return calculateTilt(getRight1(), getRight2()); }

    /**
     * Gets the average back tilt
     */
    public double getBackTilt() { if (getSetupFlavour() == SetupFlavour.FREE) return 0d; return calculateTilt(getBack1(), getBack2()); }

    /**
     * Calculates the tilt from the two given angle values
     */
    private double calculateTilt(double b1, double b2) {
        // negate one of the two angles depending on the swash plate direction
        if (getSwashPlateMovesDown()) {
            // Not moving down negates b2, moving down negates b1. The tilt is therefore half the
            // difference of the two readings, with a sign that depends on the direction. b1 = -60
            // and b2 = -58 give -1 normally and +1 when the plate moves down.
            b1 *= -1d;
        } else {
            b2 *= -1d;
        }
        final double tilt = (b1 + b2) / 2;
        return roundTwo(tilt);
    }

    /**
     * Gets the average tilt
     */
    public double getAverageTilt() {
        // In the FREE flavour all three tilts are 0, so the average and the deltas are 0 as well.
        final double at = (getLeftTilt() + getRightTilt() + getBackTilt()) / 3;
        return roundTwo(at);
    }

    /**
     * Gets the left linkage delta to the target angle with regard to plate moves down.
     * Positive values represent a value too high, negative values represent a value too low.
     */
    public double getLeftDelta() {
        // Example: tilts of 1.0, 0.4 and 0.7 average 0.7, so the left delta is -0.3, the right
        // delta is +0.3 and the back delta is 0. The three deltas sum to about zero.
        final double delta = getAverageTilt() - getLeftTilt();
        return roundTwo(delta);
    }

    /**
     * Gets the right linkage delta to the target angle with regard to plate moves down.
     * Positive values represent a value too high, negative values represent a value too low.
     */
    public double getRightDelta() {
        final double delta = getAverageTilt() - getRightTilt();
        return roundTwo(delta);
    }

    /**
     * Gets the back linkage delta to the target angle with regard to plate moves down.
     * Positive values represent a value too high, negative values represent a value too low.
     */
    public double getBackDelta() {
        final double delta = getAverageTilt() - getBackTilt();
        return roundTwo(delta);
    }

    /**
     * Gets the servo mid position of the left servo (1)
     */
    public double getServoLeft1Mid() {
        // includeSwashMovesDown undoes the direction-dependent sign from calculateTilt. The mid is
        // therefore (angle1 - angle2) / 2 plus the gauge delta in either direction. Example: -60
        // and -58 with gauge readings 0.4 and 0.2 give -1 + 0.3 = -0.7. In the FREE flavour it is
        // just the gauge delta.
        final double l1 = getLeftTilt();
        return roundOne(includeSwashMovesDown(l1) + getGaugeDelta());
    }

    /**
     * Gets the servo mid position of the right servo (1)
     */
    public double getServoRight1Mid() {
        final double r1 = getRightTilt();
        return roundOne(includeSwashMovesDown(r1) + getGaugeDelta());
    }

    /**
     * Gets the servo mid position of the back servo (1)
     */
    public double getServoBack1Mid() {
        final double b1 = getBackTilt();
        return roundOne(includeSwashMovesDown(b1) + getGaugeDelta());
    }

    /**
     * Gets the Collective Positive (Full) angle of the back servo (1)
     */
    public double getCollectiveFullPos() {
        // The back servo mid plus or minus the collective pitch. For example, mid -0.7 and pitch
        // 12 give 11.3 and -12.7.
        final double cp = getServoBack1Mid() + getCollectivePitch();
        return roundOne(cp);
    }

    /**
     * Gets the Collective Negative (Full) angle of the back servo (1)
     */
    public double getCollectiveFullNeg() {
        final double cn = getServoBack1Mid() - getCollectivePitch();
        return roundOne(cn);
    }

    /**
     * Gets the Cyclic Positive angle of the back servo (1).
     */
    public double getCyclicPos() {
        // The pitch is flipped once for a nonzero orientation and once more when the plate moves
        // down, so with both set the flips cancel. Example: pitch 10 with zero at 0 gives +10 here
        // and -10 in getCyclicNeg.
        final double cyp = includeSwashOrientation(getCyclicPitch());
        return roundOne(getCyclicPitchAtZero() + includeSwashMovesDown(cyp));
    }

    /**
     * Gets the Cyclic Negative angle of the back servo (1)
     */
    public double getCyclicNeg() {
        final double cyn = includeSwashOrientation(getCyclicPitch());
        return roundOne(getCyclicPitchAtZero() - includeSwashMovesDown(cyn));
    }

    /**
     * Reverses the given value if the swash plate orientation is not zero
     *
     * @param value The value to consider swash orientation for
     * @return       A value that includes the swash orientation
     */
    private double includeSwashOrientation(double value) {
        // Only the zero test matters. Every nonzero orientation flips the sign in the same way.
        if (getSwashPlateOrientation() != 0) {
            return roundTwo(value * -1d);
        }
        return value;
    }

    /**
     * Checks whether the swash plate moves down and modifies the given value accordingly
     */
    private double includeSwashMovesDown(double value) {
        if (getSwashPlateMovesDown()) {
            return roundTwo(value * -1d);
        }
        return value;
    }

    public double getGaugeDelta() {
        // Not rounded here. Callers round the sum they build from it.
        return (getGaugeReadingFacing() + getGaugeReadingBack()) / 2d;
    }

    public void setThreeBladed(boolean threeBladed) {
        if (this.threeBladed == threeBladed) return;
        this.threeBladed = threeBladed;
        setBoolean("threeBladed", threeBladed);
    }

    public void setTrailingEdgeControl(boolean trailingEdgeControl) {
        // This early return also prevents the default-angle flip below from running when the flag
        // did not change.
        if (this.trailingEdgeControl == trailingEdgeControl) return;
        this.trailingEdgeControl = trailingEdgeControl;
        Context context = this.context;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("trailingEdgeControl", trailingEdgeControl);
        editor.apply();
        // change default values
        double v = getLeft1();
        // Runs after the new flag is stored, because includeEdgeControlInDefaultAngle reads it.
        // Angles at any value other than ±60 are left as they are.
        v = includeEdgeControlInDefaultAngle(v);
        this.setLeft1(v);
        v = getLeft2();
        v = includeEdgeControlInDefaultAngle(v);
        this.setLeft2(v);

        v = getRight1();
        v = includeEdgeControlInDefaultAngle(v);
        this.setRight1(v);
        v = getRight2();
        v = includeEdgeControlInDefaultAngle(v);
        this.setRight2(v);

        v = getBack1();
        v = includeEdgeControlInDefaultAngle(v);
        this.setBack1(v);
        v = getBack2();
        v = includeEdgeControlInDefaultAngle(v);
        this.setBack2(v);

        isReCalculationNecessary = true;
    }

    public void setSwashPlateAngle(double swashPlateAngle) {
        // Unlike the pitch calculator setters, these setters do not round. A value such as 12.34
        // stays in memory until the next construction, which loads it as 12.3.
        if (this.swashPlateAngle == swashPlateAngle) return;
        this.swashPlateAngle = swashPlateAngle;
        Context context = this.context;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat("swashPlateAngle", (float) swashPlateAngle);
        editor.apply();
        isReCalculationNecessary = true;
    }

    public void setSwashPlateOrientation(double swashPlateOrientation) {
        if (this.swashPlateOrientation == swashPlateOrientation) return;
        this.swashPlateOrientation = swashPlateOrientation;
        Context context = this.context;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat("swashPlateOrientation", (float)swashPlateOrientation);
        editor.apply();
        isReCalculationNecessary = true;
    }

    public void setSwashPlateMovesDown(boolean swashPlateMovesDown) {
        if (this.swashPlateMovesDown == swashPlateMovesDown)  return;
        this.swashPlateMovesDown = swashPlateMovesDown;
        Context context = this.context;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("swashPlateMovesDown", swashPlateMovesDown);
        editor.apply();
        isReCalculationNecessary = true;
    }

    public void setCollectivePitch(double collectivePitch) {
        if (this.collectivePitch == collectivePitch) return;
        this.collectivePitch = collectivePitch;
        Context context = this.context;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat("collectivePitch", (float)collectivePitch);
        editor.apply();
        isReCalculationNecessary = true;
    }

    public void setCyclicPitch(double cyclicPitch) {
        if (this.cyclicPitch == cyclicPitch) return;
        this.cyclicPitch = cyclicPitch;
        Context context = this.context;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat("cyclicPitch", (float)cyclicPitch);
        editor.apply();
        isReCalculationNecessary = true;
    }

    public void setCyclicPitchAtZero(double cyclicPitchAtZero) {
        if (this.cyclicPitchAtZero == cyclicPitchAtZero) return;
        this.cyclicPitchAtZero = cyclicPitchAtZero;
        setDouble("cyclicPitchAtZero", cyclicPitchAtZero);
        isReCalculationNecessary = true;
    }

    public void setCyclicFixed(boolean cyclicFixed) {
        if (this.cyclicFixed == cyclicFixed) return;
        this.cyclicFixed = cyclicFixed;
        setBoolean("cyclicFixed", cyclicFixed);
    }

    public void setUpperLinkageLeft1(double upperLinkageLeft1) {
        if (this.upperLinkageLeft1 == upperLinkageLeft1) return;
        this.upperLinkageLeft1 = upperLinkageLeft1;
        Context context = this.context;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat("upperLinkageLeft1", (float)upperLinkageLeft1);
        editor.apply();
        isReCalculationNecessary = true;
    }

    public void setUpperLinkageRight1(double upperLinkageRight1) {
        if (this.upperLinkageRight1 == upperLinkageRight1) return;
        this.upperLinkageRight1 = upperLinkageRight1;
        Context context = this.context;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat("upperLinkageRight1", (float)upperLinkageRight1);
        editor.apply();
        isReCalculationNecessary = true;
    }
    public void setUpperLinkageBack1(double upperLinkageBack1) {
        if (this.upperLinkageBack1 == upperLinkageBack1) return;
        this.upperLinkageBack1 = upperLinkageBack1;
        Context context = this.context;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat("upperLinkageBack1", (float)upperLinkageBack1);
        editor.apply();
        isReCalculationNecessary = true;
    }

    public void setLeft1(double angleLeft1) {
        if (this.angleLeft1 == angleLeft1) return;
        this.angleLeft1 = angleLeft1;
        Context context = this.context;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat("angleLeft1", (float)angleLeft1);
        editor.apply();
        isReCalculationNecessary = true;
    }

    public void setLeft2(double angleLeft2) {
        if (this.angleLeft2 == angleLeft2) return;
        this.angleLeft2 = angleLeft2;
        Context context = this.context;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat("angleLeft2", (float)angleLeft2);
        editor.apply();
        isReCalculationNecessary = true;
    }

    public void setRight1(double angleRight1) {
        if (this.angleRight1 == angleRight1) return;
        this.angleRight1 = angleRight1;
        Context context = this.context;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat("angleRight1", (float)angleRight1);
        editor.apply();
        isReCalculationNecessary = true;
    }

    public void setRight2(double angleRight2) {
        if (this.angleRight2 == angleRight2) return;
        this.angleRight2 = angleRight2;
        Context context = this.context;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat("angleRight2", (float)angleRight2);
        editor.apply();
        isReCalculationNecessary = true;
    }

    public void setBack1(double angleBack1) {
        if (this.angleBack1 == angleBack1) return;
        this.angleBack1 = angleBack1;
        Context context = this.context;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat("angleBack1", (float)angleBack1);
        editor.apply();
        isReCalculationNecessary = true;
    }

    public void setBack2(double angleBack2) {
        if (this.angleBack2 == angleBack2) return;
        this.angleBack2 = angleBack2;
        Context context = this.context;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat("angleBack2", (float)angleBack2);
        editor.apply();
        isReCalculationNecessary = true;
    }

    /**
     * Changes the given default angle if it's unchanged due to a change of the trailing edge control parameter
     * @param value The value to reverse
     * @return  The reversed value
     */
    private double includeEdgeControlInDefaultAngle(double value) {
        boolean reverse = getTrailingEdgeControl();
        // With the flag on, -60 is turned into 60. With it off, 60 is turned into -60. The
        // comparison is exact, which works because values loaded from preferences are rounded to
        // one place. A measured angle of exactly ±60 is flipped too.
        reverse = reverse ? value == angleDefault : value == -angleDefault;
        if (reverse) {
            value *= -1d;
        }
        return value;
    }

    public void setGaugeReadingFacing(double value) {
        if (this.gaugeReadingFacing == value) return;
        this.gaugeReadingFacing = value;
        Context context = this.context;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat("gaugeReadingFacing", (float)value);
        editor.apply();
        isReCalculationNecessary = true;
    }

    /**
     * Gets the gauge reading facing
     */
    public double getGaugeReadingFacing() {
        return gaugeReadingFacing;
    }

    public void setGaugeReadingBack(double value) {
        if (this.gaugeReadingBack == value) return;
        this.gaugeReadingBack = value;
        Context context = this.context;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat("gaugeReadingBack", (float) value);
        editor.apply();
        isReCalculationNecessary = true;
    }

    /**
     * Gets the gauge reading back
     */
    public double getGaugeReadingBack() {
        return gaugeReadingBack;
    }

    /**
     * @return A human readable string of all settings and internal values
     */
    public String debugAllValues() {
        // In the FREE flavour the tilts, deltas and cyclic-at-zero values shown here read as 0.
        return "sm=" + getSetupMode() + "\t\tt3b=" + getThreeBladed() + "\t\tte=" + getTrailingEdgeControl()
                + "\t\tsmd=" + getSwashPlateMovesDown() + "\t\tsa=" + getSwashPlateAngle()
                + "\t\tso=" + getSwashPlateOrientation() + "\t\tco=" + getCollectivePitch()
                + "\t\tcyf=" + getCyclicFixed() + "\t\tcy=" + getCyclicPitch()
                + "\t\tavgt=" + getAverageTilt() + "\t\tex=" + getShowDebugInfo()
                + "\ngf=" + getGaugeReadingFacing() + "\t\tgb=" + getGaugeReadingBack() + "\t\tgd=" + getGaugeDelta()
                + "\t\tmso=" + getMainShaftOffsetDetail()
                + "\nul1=" + getUpperLinkageLeft1() + "\t\tur1=" + getUpperLinkageRight1()
                + "\t\tub1=" + getUpperLinkageBack1() + "\t\tuo1=" + getUpperLinkageOffset()
                + "\nl1=" + getLeft1() + "\t\tl2=" + getLeft2() + "\t\tlt=" + getLeftTilt()
                + "\t\tld=" + getLeftDelta() + "\t\tl1sm=" + getServoLeft1Mid()
                + "\t\tlta=" + getLeftTargetAngle()
                + "\nr1=" + getRight1() + "\t\tr2=" + getRight2() + "\t\trt=" + getRightTilt()
                + "\t\trd=" + getRightDelta() + "\t\tr1sm=" + getServoRight1Mid()
                + "\t\trta=" + getRightTargetAngle()
                + "\nb1=" + getBack1() + "\t\tb2=" + getBack2() + "\t\tbt=" + getBackTilt()
                + "\t\tbd=" + getBackDelta() + "\t\tb1sm=" + getServoBack1Mid()
                + "\t\tbta=" + getBackTargetAngle()
                + "\nb1cop=" + getCollectiveFullPos() + "\t\tb1con=" + getCollectiveFullNeg()
                + "\t\tcyze=" + getCyclicPitchAtZero() + "\t\tb1cyep=" + getCyclicPos()
                + "\t\tb1cyen=" + getCyclicNeg();
    }

    /**
     * Always true, so only the forced-free flag can select the FREE flavour.
     */
    public boolean getVMSPurchased() {
        return true;
    }
}
