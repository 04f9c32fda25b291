package app.astro2;

import ga.I_2;

/**
 * Two lookup tables, built once when the class loads, both with all-lowercase keys. One maps
 * Greek-letter abbreviations to the letter, the other maps constellation abbreviations to their
 * standard capitalised form.
 */
public abstract class NameTables {
   
   public static final Object greekLetters;
   
   public static final Object constellationNames;
   
   static {
      // Several spellings map to one letter: alf and alp give alpha, tet and the give theta, ksi
      // and xi give xi, chi and khi give chi. The keys mu, nu, xi and pi have only two characters,
      // so key length is not fixed.
      fa.l[] greekPairs = new fa.l[]{
         new fa.l("alf", "\u03b1"),
         new fa.l("alp", "\u03b1"),
         new fa.l("bet", "\u03b2"),
         new fa.l("gam", "\u03b3"),
         new fa.l("del", "\u03b4"),
         new fa.l("eps", "\u03b5"),
         new fa.l("zet", "\u03b6"),
         new fa.l("eta", "\u03b7"),
         new fa.l("tet", "\u03b8"),
         new fa.l("the", "\u03b8"),
         new fa.l("iot", "\u03b9"),
         new fa.l("kap", "\u03ba"),
         new fa.l("lam", "\u03bb"),
         new fa.l("mu", "\u03bc"),
         new fa.l("nu", "\u03bd"),
         new fa.l("ksi", "\u03be"),
         new fa.l("xi", "\u03be"),
         new fa.l("omi", "\u03bf"),
         new fa.l("pi", "\u03c0"),
         new fa.l("rho", "\u03c1"),
         new fa.l("sig", "\u03c3"),
         new fa.l("tau", "\u03c4"),
         new fa.l("ups", "\u03c5"),
         new fa.l("phi", "\u03c6"),
         new fa.l("chi", "\u03c7"),
         new fa.l("khi", "\u03c7"),
         new fa.l("psi", "\u03c8"),
         new fa.l("ome", "\u03c9")
      };
      greekLetters = I_2.Q(greekPairs);
      // 88 entries. Values keep inner capitals where the standard form has them, e.g. cvn becomes
      // CVn and cra becomes CrA. The keys del and tau also appear in the Greek table, so a key
      // alone does not tell which table it belongs to.
      fa.l[] constellationPairs = new fa.l[]{
         new fa.l("and", "And"),
         new fa.l("ant", "Ant"),
         new fa.l("aps", "Aps"),
         new fa.l("aqr", "Aqr"),
         new fa.l("aql", "Aql"),
         new fa.l("ara", "Ara"),
         new fa.l("ari", "Ari"),
         new fa.l("aur", "Aur"),
         new fa.l("boo", "Boo"),
         new fa.l("cae", "Cae"),
         new fa.l("cam", "Cam"),
         new fa.l("cnc", "Cnc"),
         new fa.l("cvn", "CVn"),
         new fa.l("cma", "CMa"),
         new fa.l("cmi", "CMi"),
         new fa.l("cap", "Cap"),
         new fa.l("car", "Car"),
         new fa.l("cas", "Cas"),
         new fa.l("cen", "Cen"),
         new fa.l("cep", "Cep"),
         new fa.l("cet", "Cet"),
         new fa.l("cha", "Cha"),
         new fa.l("cir", "Cir"),
         new fa.l("col", "Col"),
         new fa.l("com", "Com"),
         new fa.l("cra", "CrA"),
         new fa.l("crb", "CrB"),
         new fa.l("crv", "Crv"),
         new fa.l("crt", "Crt"),
         new fa.l("cru", "Cru"),
         new fa.l("cyg", "Cyg"),
         new fa.l("del", "Del"),
         new fa.l("dor", "Dor"),
         new fa.l("dra", "Dra"),
         new fa.l("equ", "Equ"),
         new fa.l("eri", "Eri"),
         new fa.l("for", "For"),
         new fa.l("gem", "Gem"),
         new fa.l("gru", "Gru"),
         new fa.l("her", "Her"),
         new fa.l("hor", "Hor"),
         new fa.l("hya", "Hya"),
         new fa.l("hyi", "Hyi"),
         new fa.l("ind", "Ind"),
         new fa.l("lac", "Lac"),
         new fa.l("leo", "Leo"),
         new fa.l("lmi", "LMi"),
         new fa.l("lep", "Lep"),
         new fa.l("lib", "Lib"),
         new fa.l("lup", "Lup"),
         new fa.l("lyn", "Lyn"),
         new fa.l("lyr", "Lyr"),
         new fa.l("men", "Men"),
         new fa.l("mic", "Mic"),
         new fa.l("mon", "Mon"),
         new fa.l("mus", "Mus"),
         new fa.l("nor", "Nor"),
         new fa.l("oct", "Oct"),
         new fa.l("oph", "Oph"),
         new fa.l("ori", "Ori"),
         new fa.l("pav", "Pav"),
         new fa.l("peg", "Peg"),
         new fa.l("per", "Per"),
         new fa.l("phe", "Phe"),
         new fa.l("pic", "Pic"),
         new fa.l("psc", "Psc"),
         new fa.l("psa", "PsA"),
         new fa.l("pup", "Pup"),
         new fa.l("pyx", "Pyx"),
         new fa.l("ret", "Ret"),
         new fa.l("sge", "Sge"),
         new fa.l("sgr", "Sgr"),
         new fa.l("sco", "Sco"),
         new fa.l("scl", "Scl"),
         new fa.l("sct", "Sct"),
         new fa.l("ser", "Ser"),
         new fa.l("sex", "Sex"),
         new fa.l("tau", "Tau"),
         new fa.l("tel", "Tel"),
         new fa.l("tri", "Tri"),
         new fa.l("tra", "TrA"),
         new fa.l("tuc", "Tuc"),
         new fa.l("uma", "UMa"),
         new fa.l("umi", "UMi"),
         new fa.l("vel", "Vel"),
         new fa.l("vir", "Vir"),
         new fa.l("vol", "Vol"),
         new fa.l("vul", "Vul")
      };
      constellationNames = I_2.Q(constellationPairs);
   }
}
