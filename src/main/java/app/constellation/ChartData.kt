package app.constellation

/**
 * The 88 IAU constellations by their upper-case abbreviation, in order of Latin name; the ordinal
 * is the constellation id that GnomonicProjection takes, the name the key of constellations_stars.json.
 */
enum class ChartData {
    AND, ANT, APS, AQR, AQL, ARA, ARI, AUR, BOO, CAE, CAM, CNC, CVN, CMA, CMI, CAP, CAR, CAS, CEN, CEP, CET, CHA,
    CIR, COL, COM, CRA, CRB, CRV, CRT, CRU, CYG, DEL, DOR, DRA, EQU, ERI, FOR, GEM, GRU, HER, HOR, HYA, HYI, IND,
    LAC, LEO, LMI, LEP, LIB, LUP, LYN, LYR, MEN, MIC, MON, MUS, NOR, OCT, OPH, ORI, PAV, PEG, PER, PHE, PIC, PSC,
    PSA, PUP, PYX, RET, SGE, SGR, SCO, SCL, SCT, SER, SEX, TAU, TEL, TRI, TRA, TUC, UMA, UMI, VEL, VIR, VOL, VUL,
}
