/*
 * Holds a fixed table of int constants with no behavior, so nothing is computed, changed at
 * runtime or called in any order. Upper-case letters A to Z each have a base constant plus
 * suffixes 0 to 6. Lower-case letters a to u also have a suffix 7, while v to z stop at 6, giving
 * 437 constants. All values are distinct and rise in one order: by suffix tier (none, 0, 1 and so
 * on up to 7), and within each tier the lower-case letters a to z come first, then upper-case A to
 * Z.
 */
package app.resources;

/**
 * The class is final and has only static fields, so it is not subclassed and needs no instance;
 * callers read the fields directly. Each field is a static final int set from a literal, which
 * Java treats as a compile-time constant and copies into each class that uses it. After changing a
 * number here, the using classes must be recompiled or they keep the old value. Because the values
 * are distinct constants, any set of them can serve as case labels in one switch.
 */
public final class ResourceIds
{
    /* Upper-case letters */
    public static final int resIdA = 2131427470, resIdA0 = 2131427640, resIdA1 = 2131427883, resIdA2 = 2131428338, resIdA3 = 2131428709, resIdA4 = 2131428922, resIdA5 = 2131429246, resIdA6 = 2131429401;
    /**
     * Within a line the values climb from the base to suffix 6, as for B: 2131427471, 2131427654,
     * 2131427884 and so on up to 2131429403. The tiers of different letters interleave, so resIdB0
     * lies between resIdA0 and resIdC0, not next to resIdB.
     */
    public static final int resIdB = 2131427471, resIdB0 = 2131427654, resIdB1 = 2131427884, resIdB2 = 2131428339, resIdB3 = 2131428710, resIdB4 = 2131428923, resIdB5 = 2131429247, resIdB6 = 2131429403;
    /**
     * The numbers are not consecutive: resIdB is 2131427471 and resIdC is 2131427473, with
     * 2131427472 unused, so an id for one letter can't be derived from another by adding an
     * offset.
     */
    public static final int resIdC = 2131427473, resIdC0 = 2131427655, resIdC1 = 2131428008, resIdC2 = 2131428340, resIdC3 = 2131428711, resIdC4 = 2131428925, resIdC5 = 2131429250, resIdC6 = 2131429405;
    public static final int resIdD = 2131427477, resIdD0 = 2131427656, resIdD1 = 2131428009, resIdD2 = 2131428341, resIdD3 = 2131428712, resIdD4 = 2131428927, resIdD5 = 2131429251, resIdD6 = 2131429415;
    public static final int resIdE = 2131427478, resIdE0 = 2131427657, resIdE1 = 2131428010, resIdE2 = 2131428342, resIdE3 = 2131428714, resIdE4 = 2131428928, resIdE5 = 2131429252, resIdE6 = 2131429416;
    public static final int resIdF = 2131427479, resIdF0 = 2131427658, resIdF1 = 2131428011, resIdF2 = 2131428343, resIdF3 = 2131428715, resIdF4 = 2131428929, resIdF5 = 2131429253, resIdF6 = 2131429421;
    /**
     * resIdG0 jumps from resIdF0 at 2131427658 to 2131427677; each column stays strictly
     * increasing across such gaps, so it can be searched as a sorted list even though the gap
     * sizes vary.
     */
    public static final int resIdG = 2131427480, resIdG0 = 2131427677, resIdG1 = 2131428028, resIdG2 = 2131428344, resIdG3 = 2131428716, resIdG4 = 2131428930, resIdG5 = 2131429254, resIdG6 = 2131429422;
    public static final int resIdH = 2131427482, resIdH0 = 2131427678, resIdH1 = 2131428029, resIdH2 = 2131428345, resIdH3 = 2131428717, resIdH4 = 2131428931, resIdH5 = 2131429255, resIdH6 = 2131429423;
    /**
     * Gaps inside a column range from 1, as between resIdI and resIdJ, to much larger steps, such
     * as 163 from resIdL2 at 2131428435 to resIdM2 at 2131428598.
     */
    public static final int resIdI = 2131427483, resIdI0 = 2131427715, resIdI1 = 2131428047, resIdI2 = 2131428432, resIdI3 = 2131428718, resIdI4 = 2131428932, resIdI5 = 2131429274, resIdI6 = 2131429424;
    public static final int resIdJ = 2131427484, resIdJ0 = 2131427716, resIdJ1 = 2131428048, resIdJ2 = 2131428433, resIdJ3 = 2131428719, resIdJ4 = 2131428933, resIdJ5 = 2131429275, resIdJ6 = 2131429425;
    public static final int resIdK = 2131427485, resIdK0 = 2131427717, resIdK1 = 2131428049, resIdK2 = 2131428434, resIdK3 = 2131428720, resIdK4 = 2131428934, resIdK5 = 2131429276, resIdK6 = 2131429426;
    public static final int resIdL = 2131427486, resIdL0 = 2131427718, resIdL1 = 2131428050, resIdL2 = 2131428435, resIdL3 = 2131428721, resIdL4 = 2131428935, resIdL5 = 2131429277, resIdL6 = 2131429427;
    public static final int resIdM = 2131427487, resIdM0 = 2131427721, resIdM1 = 2131428051, resIdM2 = 2131428598, resIdM3 = 2131428723, resIdM4 = 2131428936, resIdM5 = 2131429278, resIdM6 = 2131429428;
    public static final int resIdN = 2131427507, resIdN0 = 2131427722, resIdN1 = 2131428052, resIdN2 = 2131428602, resIdN3 = 2131428724, resIdN4 = 2131428937, resIdN5 = 2131429289, resIdN6 = 2131429429;
    public static final int resIdO = 2131427508, resIdO0 = 2131427723, resIdO1 = 2131428053, resIdO2 = 2131428663, resIdO3 = 2131428725, resIdO4 = 2131428939, resIdO5 = 2131429290, resIdO6 = 2131429430;
    public static final int resIdP = 2131427509, resIdP0 = 2131427754, resIdP1 = 2131428054, resIdP2 = 2131428665, resIdP3 = 2131428726, resIdP4 = 2131428946, resIdP5 = 2131429291, resIdP6 = 2131429431;
    public static final int resIdQ = 2131427512, resIdQ0 = 2131427755, resIdQ1 = 2131428055, resIdQ2 = 2131428667, resIdQ3 = 2131428727, resIdQ4 = 2131428956, resIdQ5 = 2131429292, resIdQ6 = 2131429432;
    public static final int resIdR = 2131427519, resIdR0 = 2131427756, resIdR1 = 2131428056, resIdR2 = 2131428668, resIdR3 = 2131428728, resIdR4 = 2131428958, resIdR5 = 2131429293, resIdR6 = 2131429433;
    public static final int resIdS = 2131427520, resIdS0 = 2131427757, resIdS1 = 2131428057, resIdS2 = 2131428669, resIdS3 = 2131428730, resIdS4 = 2131428967, resIdS5 = 2131429294, resIdS6 = 2131429434;
    /**
     * The upper-case suffix-1 column starts at resIdA1 2131427883, one above resIdLowerZ1
     * 2131427882, and ends at resIdZ1 2131428080, one below resIdLowerA2 2131428081. The other
     * tiers meet each other in the same way.
     */
    public static final int resIdT = 2131427521, resIdT0 = 2131427758, resIdT1 = 2131428073, resIdT2 = 2131428671, resIdT3 = 2131428745, resIdT4 = 2131428968, resIdT5 = 2131429298, resIdT6 = 2131429435;
    public static final int resIdU = 2131427522, resIdU0 = 2131427759, resIdU1 = 2131428075, resIdU2 = 2131428672, resIdU3 = 2131428746, resIdU4 = 2131428994, resIdU5 = 2131429302, resIdU6 = 2131429436;
    public static final int resIdV = 2131427523, resIdV0 = 2131427760, resIdV1 = 2131428076, resIdV2 = 2131428673, resIdV3 = 2131428747, resIdV4 = 2131428995, resIdV5 = 2131429303, resIdV6 = 2131429437;
    public static final int resIdW = 2131427524, resIdW0 = 2131427761, resIdW1 = 2131428077, resIdW2 = 2131428674, resIdW3 = 2131428748, resIdW4 = 2131429000, resIdW5 = 2131429309, resIdW6 = 2131429438;
    public static final int resIdX = 2131427525, resIdX0 = 2131427762, resIdX1 = 2131428078, resIdX2 = 2131428675, resIdX3 = 2131428749, resIdX4 = 2131429009, resIdX5 = 2131429324, resIdX6 = 2131429439;
    public static final int resIdY = 2131427526, resIdY0 = 2131427763, resIdY1 = 2131428079, resIdY2 = 2131428676, resIdY3 = 2131428750, resIdY4 = 2131429010, resIdY5 = 2131429328, resIdY6 = 2131429440;
    /**
     * resIdZ and its suffixes are the largest upper-case values of their tiers. resIdZ6 at
     * 2131429441 is directly followed by resIdLowerA7 at 2131429442, since the upper-case rows
     * have no suffix 7 and the last tier holds only lower-case values.
     */
    public static final int resIdZ = 2131427527, resIdZ0 = 2131427764, resIdZ1 = 2131428080, resIdZ2 = 2131428677, resIdZ3 = 2131428753, resIdZ4 = 2131429011, resIdZ5 = 2131429343, resIdZ6 = 2131429441;

    /* lower-case letters */
    public static final int resIdLowerA = 2131427356, resIdLowerA0 = 2131427528, resIdLowerA1 = 2131427795, resIdLowerA2 = 2131428081, resIdLowerA3 = 2131428679, resIdLowerA4 = 2131428754, resIdLowerA5 = 2131429015, resIdLowerA6 = 2131429344, resIdLowerA7 = 2131429442;
    /**
     * Lower-case values sit below the upper-case ones of the same tier: resIdLowerB is 2131427357
     * while resIdB is 2131427471, and resIdLowerB7 at 2131429443 is above every upper-case value.
     */
    public static final int resIdLowerB = 2131427357, resIdLowerB0 = 2131427529, resIdLowerB1 = 2131427796, resIdLowerB2 = 2131428082, resIdLowerB3 = 2131428681, resIdLowerB4 = 2131428760, resIdLowerB5 = 2131429058, resIdLowerB6 = 2131429345, resIdLowerB7 = 2131429443;
    public static final int resIdLowerC = 2131427358, resIdLowerC0 = 2131427530, resIdLowerC1 = 2131427797, resIdLowerC2 = 2131428083, resIdLowerC3 = 2131428682, resIdLowerC4 = 2131428761, resIdLowerC5 = 2131429060, resIdLowerC6 = 2131429346, resIdLowerC7 = 2131429444;
    public static final int resIdLowerD = 2131427359, resIdLowerD0 = 2131427532, resIdLowerD1 = 2131427798, resIdLowerD2 = 2131428114, resIdLowerD3 = 2131428683, resIdLowerD4 = 2131428762, resIdLowerD5 = 2131429062, resIdLowerD6 = 2131429350, resIdLowerD7 = 2131429446;
    public static final int resIdLowerE = 2131427360, resIdLowerE0 = 2131427533, resIdLowerE1 = 2131427799, resIdLowerE2 = 2131428115, resIdLowerE3 = 2131428685, resIdLowerE4 = 2131428763, resIdLowerE5 = 2131429086, resIdLowerE6 = 2131429351, resIdLowerE7 = 2131429448;
    public static final int resIdLowerF = 2131427361, resIdLowerF0 = 2131427534, resIdLowerF1 = 2131427828, resIdLowerF2 = 2131428122, resIdLowerF3 = 2131428686, resIdLowerF4 = 2131428764, resIdLowerF5 = 2131429093, resIdLowerF6 = 2131429352, resIdLowerF7 = 2131429449;
    /**
     * The lower-case base column runs without gaps, one per letter, from resIdLowerA 2131427356
     * through resIdLowerX 2131427379, then jumps to 2131427468 at resIdLowerY.
     */
    public static final int resIdLowerG = 2131427362, resIdLowerG0 = 2131427535, resIdLowerG1 = 2131427851, resIdLowerG2 = 2131428135, resIdLowerG3 = 2131428687, resIdLowerG4 = 2131428785, resIdLowerG5 = 2131429125, resIdLowerG6 = 2131429353, resIdLowerG7 = 2131429450;
    public static final int resIdLowerH = 2131427363, resIdLowerH0 = 2131427536, resIdLowerH1 = 2131427852, resIdLowerH2 = 2131428136, resIdLowerH3 = 2131428688, resIdLowerH4 = 2131428786, resIdLowerH5 = 2131429140, resIdLowerH6 = 2131429354, resIdLowerH7 = 2131429459;
    public static final int resIdLowerI = 2131427364, resIdLowerI0 = 2131427552, resIdLowerI1 = 2131427853, resIdLowerI2 = 2131428137, resIdLowerI3 = 2131428689, resIdLowerI4 = 2131428801, resIdLowerI5 = 2131429141, resIdLowerI6 = 2131429355, resIdLowerI7 = 2131429460;
    public static final int resIdLowerJ = 2131427365, resIdLowerJ0 = 2131427590, resIdLowerJ1 = 2131427854, resIdLowerJ2 = 2131428138, resIdLowerJ3 = 2131428690, resIdLowerJ4 = 2131428802, resIdLowerJ5 = 2131429142, resIdLowerJ6 = 2131429356, resIdLowerJ7 = 2131429461;
    public static final int resIdLowerK = 2131427366, resIdLowerK0 = 2131427591, resIdLowerK1 = 2131427855, resIdLowerK2 = 2131428139, resIdLowerK3 = 2131428691, resIdLowerK4 = 2131428803, resIdLowerK5 = 2131429221, resIdLowerK6 = 2131429357, resIdLowerK7 = 2131429463;
    public static final int resIdLowerL = 2131427367, resIdLowerL0 = 2131427592, resIdLowerL1 = 2131427856, resIdLowerL2 = 2131428140, resIdLowerL3 = 2131428692, resIdLowerL4 = 2131428804, resIdLowerL5 = 2131429222, resIdLowerL6 = 2131429364, resIdLowerL7 = 2131429464;
    public static final int resIdLowerM = 2131427368, resIdLowerM0 = 2131427593, resIdLowerM1 = 2131427857, resIdLowerM2 = 2131428141, resIdLowerM3 = 2131428693, resIdLowerM4 = 2131428805, resIdLowerM5 = 2131429223, resIdLowerM6 = 2131429365, resIdLowerM7 = 2131429466;
    public static final int resIdLowerN = 2131427369, resIdLowerN0 = 2131427596, resIdLowerN1 = 2131427858, resIdLowerN2 = 2131428142, resIdLowerN3 = 2131428695, resIdLowerN4 = 2131428806, resIdLowerN5 = 2131429224, resIdLowerN6 = 2131429370, resIdLowerN7 = 2131429467;
    public static final int resIdLowerO = 2131427370, resIdLowerO0 = 2131427597, resIdLowerO1 = 2131427859, resIdLowerO2 = 2131428143, resIdLowerO3 = 2131428696, resIdLowerO4 = 2131428807, resIdLowerO5 = 2131429225, resIdLowerO6 = 2131429371, resIdLowerO7 = 2131429468;
    public static final int resIdLowerP = 2131427371, resIdLowerP0 = 2131427603, resIdLowerP1 = 2131427860, resIdLowerP2 = 2131428144, resIdLowerP3 = 2131428697, resIdLowerP4 = 2131428808, resIdLowerP5 = 2131429227, resIdLowerP6 = 2131429372, resIdLowerP7 = 2131429469;
    public static final int resIdLowerQ = 2131427372, resIdLowerQ0 = 2131427612, resIdLowerQ1 = 2131427861, resIdLowerQ2 = 2131428196, resIdLowerQ3 = 2131428698, resIdLowerQ4 = 2131428882, resIdLowerQ5 = 2131429228, resIdLowerQ6 = 2131429385, resIdLowerQ7 = 2131429470;
    public static final int resIdLowerR = 2131427373, resIdLowerR0 = 2131427613, resIdLowerR1 = 2131427862, resIdLowerR2 = 2131428198, resIdLowerR3 = 2131428699, resIdLowerR4 = 2131428888, resIdLowerR5 = 2131429229, resIdLowerR6 = 2131429386, resIdLowerR7 = 2131429471;
    public static final int resIdLowerS = 2131427374, resIdLowerS0 = 2131427618, resIdLowerS1 = 2131427863, resIdLowerS2 = 2131428203, resIdLowerS3 = 2131428700, resIdLowerS4 = 2131428899, resIdLowerS5 = 2131429230, resIdLowerS6 = 2131429391, resIdLowerS7 = 2131429474;
    public static final int resIdLowerT = 2131427375, resIdLowerT0 = 2131427619, resIdLowerT1 = 2131427864, resIdLowerT2 = 2131428204, resIdLowerT3 = 2131428701, resIdLowerT4 = 2131428914, resIdLowerT5 = 2131429231, resIdLowerT6 = 2131429392, resIdLowerT7 = 2131429485;
    /**
     * resIdLowerU7 at 2131429486 is the last and largest value in the table; lower-case u is the
     * final letter with a suffix 7.
     */
    public static final int resIdLowerU = 2131427376, resIdLowerU0 = 2131427620, resIdLowerU1 = 2131427865, resIdLowerU2 = 2131428317, resIdLowerU3 = 2131428702, resIdLowerU4 = 2131428915, resIdLowerU5 = 2131429232, resIdLowerU6 = 2131429393, resIdLowerU7 = 2131429486;
    /**
     * From v to z the lower-case rows stop at suffix 6, so names such as resIdLowerV7 do not exist
     * and referring to them fails to compile.
     */
    public static final int resIdLowerV = 2131427377, resIdLowerV0 = 2131427623, resIdLowerV1 = 2131427866, resIdLowerV2 = 2131428321, resIdLowerV3 = 2131428703, resIdLowerV4 = 2131428916, resIdLowerV5 = 2131429233, resIdLowerV6 = 2131429394;
    public static final int resIdLowerW = 2131427378, resIdLowerW0 = 2131427636, resIdLowerW1 = 2131427870, resIdLowerW2 = 2131428322, resIdLowerW3 = 2131428704, resIdLowerW4 = 2131428917, resIdLowerW5 = 2131429234, resIdLowerW6 = 2131429395;
    public static final int resIdLowerX = 2131427379, resIdLowerX0 = 2131427637, resIdLowerX1 = 2131427871, resIdLowerX2 = 2131428324, resIdLowerX3 = 2131428705, resIdLowerX4 = 2131428918, resIdLowerX5 = 2131429235, resIdLowerX6 = 2131429396;
    /**
     * resIdLowerZ at 2131427469 is one below resIdA at 2131427470, where the upper-case base
     * column begins.
     */
    public static final int resIdLowerY = 2131427468, resIdLowerY0 = 2131427638, resIdLowerY1 = 2131427881, resIdLowerY2 = 2131428326, resIdLowerY3 = 2131428706, resIdLowerY4 = 2131428919, resIdLowerY5 = 2131429240, resIdLowerY6 = 2131429397;
    /**
     * The boundary between the two cases repeats at suffix 6: resIdLowerZ6 is 2131429400 and
     * resIdA6 is 2131429401. Every value is below Integer.MAX_VALUE 2147483647, so an int holds
     * each one without overflow; the whole table spans only 2130 from smallest to largest.
     */
    public static final int resIdLowerZ = 2131427469, resIdLowerZ0 = 2131427639, resIdLowerZ1 = 2131427882, resIdLowerZ2 = 2131428337, resIdLowerZ3 = 2131428707, resIdLowerZ4 = 2131428920, resIdLowerZ5 = 2131429241, resIdLowerZ6 = 2131429400;
}
