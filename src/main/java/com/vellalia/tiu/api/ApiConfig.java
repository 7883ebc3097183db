/*
 * Holds the absolute request addresses the app calls, each a compile-time constant built by
 * appending a path to one of two base strings, plus one paging setting. Most entries point at PHP
 * scripts under the /ap/ directory, a few sit under /updapter/ or deeper paths, and three are
 * spelled out in full. Because every field is a static final String made only from constants,
 * javac copies the values into each class that uses them, so changing a base means recompiling
 * those classes too.
 */
package com.vellalia.tiu.api;

public class ApiConfig {
    /**
     * Base for nearly every address below; it has no trailing slash, so each appended path must
     * begin with "/".
     */
    public static final String WZ = "https://www.server.example";
    /**
     * Holds the same text as WZ but only Play is built on it, so the two bases can be pointed
     * elsewhere independently.
     */
    public static final String wzs = "https://www.server.example";
    /**
     * For example, Dhh becomes the WZ text followed by "/ap/dhh.php"; the entries below follow the
     * same pattern.
     */
    public static final String Dhh = WZ + "/ap/dhh.php";
    public static final String Dii = WZ + "/ap/dii.php";
    public static final String Dpi= WZ + "/ap/dpi.php";
    public static final String Dpia= WZ + "/ap/dpia.php";
    public static final String Dpib= WZ + "/ap/dpib.php";
    public static final String Dxx= WZ + "/ap/dxx.php";
    public static final String Dpj= WZ + "/ap/dpj.php";
    public static final String Dpk= WZ + "/ap/dpk.php";
    public static final String Dpl= WZ + "/ap/dpl.php";
    public static final String Dpu= WZ + "/ap/dpu.php";
    public static final String Dnn= WZ + "/ap/dnn.php";
    public static final String Dpn= WZ + "/ap/dpn.php";
    public static final String Dpo= WZ + "/ap/dpo.php";
    public static final String Dpp= WZ + "/ap/dpp.php";
    public static final String Dpq= WZ + "/ap/dpq.php";
    public static final String Dpr= WZ + "/ap/dpr.php";
    public static final String Dps= WZ + "/ap/dps.php";
    public static final String Dll= WZ + "/ap/dll.php";
    public static final String Dmm= WZ + "/ap/dmm.php";
    public static final String Login= WZ + "/ap/tilgs.php";
    public static final String REG= WZ + "/ap/tureg.php";
    public static final String Gx= WZ + "/ap/tugx.php";
    public static final String Ddd= WZ + "/ap/ddd.php";
    public static final String Ddb= WZ + "/ap/ddb.php";
    public static final String Dbb= WZ + "/ap/dbb.php";
    public static final String Dcc= WZ + "/ap/Dcc.php";
    public static final String Mds= WZ + "/ap/mds.php";
    public static final String Dpd= WZ + "/ap/dpd.php";
    public static final String Dpe= WZ + "/ap/dpe.php";
    public static final String Dpf= WZ + "/ap/dpf.php";
    public static final String Dpg= WZ + "/ap/dpg.php";
    public static final String Dph= WZ + "/ap/dph.php";
    public static final String Dpw= WZ + "/ap/dpw.php";
    public static final String Dpv= WZ + "/ap/dpv.php";
    public static final String Dpa= WZ + "/ap/dpa.php";
    public static final String Dff= WZ + "/ap/dff.php";
    public static final String Dda= WZ + "/ap/dda.php";
    public static final String Djj= WZ + "/ap/djj.php";
    public static final String Dgg= WZ + "/ap/dgg.php";
    public static final String Dkk= WZ + "/ap/dkk.php";
    public static final String Bemail= WZ + "/ap/bemail.php";
    public static final String Dao= WZ + "/ap/dao.php";
    public static final String I= WZ + "/ap/i.php";
    public static final String Pd= WZ + "/ap/pd.php";
    public static final String Oda= WZ + "/ap/oda.php";
    public static final String Pda= WZ + "/ap/pda.php";
    public static final String Uo= WZ + "/ap/uo.php";
    public static final String Odb= WZ + "/ap/odb.php";
    public static final String Pjs= WZ + "/ap/pja.php";
    public static final String Zx= WZ + "/ap/zx.php";
    /**
     * Uses a path-style route with a fixed id segment rather than a .php script name.
     */
    public static final String Ms= WZ + "/index.php/Home/Spl/index/id/3";
    /**
     * Rj, Tu and Sk are written out in full rather than built from WZ, so editing WZ leaves these
     * three unchanged.
     */
    public static final String Rj= "https://www.server.example/index.php/Home/Rj/index.html";
    /**
     * Tu and Sk address media files under Public/Uploads directly rather than a script.
     */
    public static final String Tu= "https://www.server.example/Public/Uploads/tu.mp4";
    public static final String Sk= "https://www.server.example/Public/Uploads/qjsk.mp4";
    /**
     * PYB and SO are served from /updapter/ instead of /ap/.
     */
    public static final String PYB= WZ+"/updapter/pyb.php";

    public static final String SO= WZ+"/updapter/so.php";

    /**
     * The only address built on wzs, and it points several directories deeper than the /ap/
     * scripts.
     */
    public static final String Play= wzs+ "/alplay/aop/test/TivsPlay.php";

    public static final String Yzb= WZ+"/ap/yzb.php";

    public static final String Spba= WZ+"/ap/spba.php";

    public static final String Usa= WZ+"/ap/usa.php";

    public static final String Dpb=WZ+"/ap/dpb.php";

    public static final String Dpc=WZ+"/ap/dpc.php";

    //配置项
    public static final int pagesize = 20;

}
