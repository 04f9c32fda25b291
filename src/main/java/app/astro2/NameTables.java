/*
 * Two static, read-only lookup tables, built once when the class is initialized. One maps short
 * lowercase abbreviations of Greek letter names to the Greek letter characters. The other maps
 * lowercase three-letter constellation codes to their standard mixed-case form. The class is
 * abstract and has only static members, so it is used only through these fields. Every key is
 * lowercase, so callers must lowercase their input before lookup. A key that is absent gives null
 * from Map.get.
 */
package app.astro2;

import java.util.Map;
import kotlin.collections.MapsKt;

public abstract class NameTables {
   
   /**
    * Some letters have two spellings. alf and alp both give alpha, tet and the give theta, ksi and
    * xi give xi, and chi and khi give chi. Values are therefore not unique, and inverting the map
    * would lose keys.
    */
   public static final Map<String, String> greekLetters;
   
   /**
    * Values keep the conventional capitalization; for example cvn gives CVn, uma gives UMa and cra
    * gives CrA. The keys del and tau also occur in greekLetters with a different meaning, so
    * callers must pick the right table.
    */
   public static final Map<String, String> constellationNames;
   
   static {
      kotlin.Pair[] greekPairs = new kotlin.Pair[]{
         new kotlin.Pair("alf", "\u03b1"),
         new kotlin.Pair("alp", "\u03b1"),
         new kotlin.Pair("bet", "\u03b2"),
         new kotlin.Pair("gam", "\u03b3"),
         new kotlin.Pair("del", "\u03b4"),
         new kotlin.Pair("eps", "\u03b5"),
         new kotlin.Pair("zet", "\u03b6"),
         new kotlin.Pair("eta", "\u03b7"),
         new kotlin.Pair("tet", "\u03b8"),
         new kotlin.Pair("the", "\u03b8"),
         new kotlin.Pair("iot", "\u03b9"),
         new kotlin.Pair("kap", "\u03ba"),
         new kotlin.Pair("lam", "\u03bb"),
         new kotlin.Pair("mu", "\u03bc"),
         new kotlin.Pair("nu", "\u03bd"),
         new kotlin.Pair("ksi", "\u03be"),
         new kotlin.Pair("xi", "\u03be"),
         new kotlin.Pair("omi", "\u03bf"),
         new kotlin.Pair("pi", "\u03c0"),
         new kotlin.Pair("rho", "\u03c1"),
         new kotlin.Pair("sig", "\u03c3"),
         new kotlin.Pair("tau", "\u03c4"),
         new kotlin.Pair("ups", "\u03c5"),
         new kotlin.Pair("phi", "\u03c6"),
         new kotlin.Pair("chi", "\u03c7"),
         new kotlin.Pair("khi", "\u03c7"),
         new kotlin.Pair("psi", "\u03c8"),
         new kotlin.Pair("ome", "\u03c9")
      };
      // MapsKt.mapOf builds a read-only map that keeps insertion order. If a key appeared twice,
      // the later pair would replace the earlier one.
      greekLetters = MapsKt.mapOf(greekPairs);
      kotlin.Pair[] constellationPairs = new kotlin.Pair[]{
         new kotlin.Pair("and", "And"),
         new kotlin.Pair("ant", "Ant"),
         new kotlin.Pair("aps", "Aps"),
         new kotlin.Pair("aqr", "Aqr"),
         new kotlin.Pair("aql", "Aql"),
         new kotlin.Pair("ara", "Ara"),
         new kotlin.Pair("ari", "Ari"),
         new kotlin.Pair("aur", "Aur"),
         new kotlin.Pair("boo", "Boo"),
         new kotlin.Pair("cae", "Cae"),
         new kotlin.Pair("cam", "Cam"),
         new kotlin.Pair("cnc", "Cnc"),
         new kotlin.Pair("cvn", "CVn"),
         new kotlin.Pair("cma", "CMa"),
         new kotlin.Pair("cmi", "CMi"),
         new kotlin.Pair("cap", "Cap"),
         new kotlin.Pair("car", "Car"),
         new kotlin.Pair("cas", "Cas"),
         new kotlin.Pair("cen", "Cen"),
         new kotlin.Pair("cep", "Cep"),
         new kotlin.Pair("cet", "Cet"),
         new kotlin.Pair("cha", "Cha"),
         new kotlin.Pair("cir", "Cir"),
         new kotlin.Pair("col", "Col"),
         new kotlin.Pair("com", "Com"),
         new kotlin.Pair("cra", "CrA"),
         new kotlin.Pair("crb", "CrB"),
         new kotlin.Pair("crv", "Crv"),
         new kotlin.Pair("crt", "Crt"),
         new kotlin.Pair("cru", "Cru"),
         new kotlin.Pair("cyg", "Cyg"),
         new kotlin.Pair("del", "Del"),
         new kotlin.Pair("dor", "Dor"),
         new kotlin.Pair("dra", "Dra"),
         new kotlin.Pair("equ", "Equ"),
         new kotlin.Pair("eri", "Eri"),
         new kotlin.Pair("for", "For"),
         new kotlin.Pair("gem", "Gem"),
         new kotlin.Pair("gru", "Gru"),
         new kotlin.Pair("her", "Her"),
         new kotlin.Pair("hor", "Hor"),
         new kotlin.Pair("hya", "Hya"),
         new kotlin.Pair("hyi", "Hyi"),
         new kotlin.Pair("ind", "Ind"),
         new kotlin.Pair("lac", "Lac"),
         new kotlin.Pair("leo", "Leo"),
         new kotlin.Pair("lmi", "LMi"),
         new kotlin.Pair("lep", "Lep"),
         new kotlin.Pair("lib", "Lib"),
         new kotlin.Pair("lup", "Lup"),
         new kotlin.Pair("lyn", "Lyn"),
         new kotlin.Pair("lyr", "Lyr"),
         new kotlin.Pair("men", "Men"),
         new kotlin.Pair("mic", "Mic"),
         new kotlin.Pair("mon", "Mon"),
         new kotlin.Pair("mus", "Mus"),
         new kotlin.Pair("nor", "Nor"),
         new kotlin.Pair("oct", "Oct"),
         new kotlin.Pair("oph", "Oph"),
         new kotlin.Pair("ori", "Ori"),
         new kotlin.Pair("pav", "Pav"),
         new kotlin.Pair("peg", "Peg"),
         new kotlin.Pair("per", "Per"),
         new kotlin.Pair("phe", "Phe"),
         new kotlin.Pair("pic", "Pic"),
         new kotlin.Pair("psc", "Psc"),
         new kotlin.Pair("psa", "PsA"),
         new kotlin.Pair("pup", "Pup"),
         new kotlin.Pair("pyx", "Pyx"),
         new kotlin.Pair("ret", "Ret"),
         new kotlin.Pair("sge", "Sge"),
         new kotlin.Pair("sgr", "Sgr"),
         new kotlin.Pair("sco", "Sco"),
         new kotlin.Pair("scl", "Scl"),
         new kotlin.Pair("sct", "Sct"),
         new kotlin.Pair("ser", "Ser"),
         new kotlin.Pair("sex", "Sex"),
         new kotlin.Pair("tau", "Tau"),
         new kotlin.Pair("tel", "Tel"),
         new kotlin.Pair("tri", "Tri"),
         new kotlin.Pair("tra", "TrA"),
         new kotlin.Pair("tuc", "Tuc"),
         new kotlin.Pair("uma", "UMa"),
         new kotlin.Pair("umi", "UMi"),
         new kotlin.Pair("vel", "Vel"),
         new kotlin.Pair("vir", "Vir"),
         new kotlin.Pair("vol", "Vol"),
         new kotlin.Pair("vul", "Vul")
      };
      // Both maps are assigned inside the same static block, so class initialization sets them
      // together before other code can read either. A failure in this block would leave the class
      // unusable.
      constellationNames = MapsKt.mapOf(constellationPairs);
   }
}
