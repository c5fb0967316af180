/*
 * Holds static, labeled lists of selectable base URLs, one array per service, with each entry
 * tagged with a display color for its environment. ServerFragment hands one of these arrays to
 * ServerAdapter, which shows each entry's name in the entry's color. When the user picks an entry,
 * only its url is copied into the matching text field, so the label and color affect display only.
 * An entry may also carry an optional voice string, which is set only through the four-argument
 * constructor.
 */
package com.vallalia.cfg;

import qunar.legoOld.utils.CheckUtils;

class Server {

    /**
     * Colors are ARGB ints with an FF alpha, so they are fully opaque; ServerAdapter passes them
     * directly to setTextColor. In all seven arrays the first entry is 线上 with colorOnline.
     */
    private static final int colorOnline = 0xFFFF0000;
    private static final int colorDev = 0xFF17EB17;
    private static final int colorBeta = 0xFF2AAAFF;

    /**
     * Array order is the order shown in the picker list, and ServerFragment takes the picked item
     * by its position in that list. Every url here ends in /ca. Some entries have different labels
     * but the same url, and since only the url is copied, picking either one gives the same
     * result.
     */
    final static Server[] serversCommon = {
            new Server("线上",								"http://client.travel.example/ca", colorOnline),
            new Server("dev7 htd1",						    "http://wapdev7.wap.cn6.travel.example/htd1/ca", colorDev),
            new Server("dev7 htd2",							"http://wapdev7.wap.cn6.travel.example/htd2/ca", colorDev),
            new Server("client1",							"http://client1.beta.cn6.travel.example/ca", colorBeta),
            new Server("酒店β1",							"http://mhotel1.beta.travel.example/ca", colorBeta),
            new Server("酒店β2",							"http://mhotel2.beta.travel.example/ca", colorBeta),
            new Server("酒店β3",							"http://mhotel3.beta.travel.example/ca", colorBeta),
            new Server("酒店β4",							"http://mhotel4.beta.travel.example/ca", colorBeta),
            new Server("β机票A",							"http://mflighta.beta.cn0.travel.example/ca", colorBeta, "\u6811\u845b \u9694,\u5440\u54a9 \u5e49 "),
            new Server("β机票B",							"http://mflightb.beta.cn0.travel.example/ca", colorBeta, "\u6811\u845b \u9694,\u5440\u54a9 \u5e49 "),
            new Server("β机票C",							"http://mflightc.beta.cn0.travel.example/ca", colorBeta, "\u6811\u845b \u9694,\u5440\u54a9 \u5e49 "),
            new Server("β机票D",							"http://mflightd.beta.cn0.travel.example/ca", colorBeta, "\u6811\u845b \u9694,\u5440\u54a9 \u5e49 "),
            new Server("hr4/htd1 ——大!山!哥",				"http://clientdev.wap.cn6.travel.example/hr4/htd1/ca", colorDev),
            new Server("l-wap22 ——小林",                   "http://l-wap22.wap.dev.cn6.travel.example:2001/ca", colorDev),
            new Server("hr1/htd1 ——明哥",					"http://clientdev.wap.cn6.travel.example/hr1/htd1/ca", colorDev),
            new Server("hr1/htd2 ——明哥",					"http://clientdev.wap.cn6.travel.example/hr1/htd2/ca", colorDev),
            new Server("hr2/htd1 ——明哥",					"http://clientdev.wap.cn6.travel.example/hr2/htd1/ca", colorDev),
            new Server("mhr3/htd1 —— 海哥",					"http://clientdev.wap.cn6.travel.example/mhr3/htd1/ca", colorDev, "王哥,死咪打,周"),
            new Server("mhr3/htd2 ——王D",					"http://clientdev.wap.cn6.travel.example/mhr3/htd2/ca", colorDev, "王哥,死咪打,周"),
            new Server("wap36 ——火车票beta1",				"http://wap36.beta.cn6.travel.example/ca", colorBeta, "王哥,死咪打,周"),
            new Server("wap39 ——火车票beta2",				"http://wap39.beta.cn6.travel.example/ca", colorBeta, "王哥,死咪打,周"),
            new Server("f4/htd1 ——火车票dev1",				"http://clientdev.wap.cn6.travel.example/f4/htd1/ca", colorDev, "王哥,死咪打,周"),
            new Server("f4/htd2 ——火车票dev2",				"http://clientdev.wap.cn6.travel.example/f4/htd2/ca", colorDev, "王哥,死咪打,周"),
            new Server("hr2/htd2 ——明哥",					"http://clientdev.wap.cn6.travel.example/hr2/htd2/ca", colorDev),
            new Server("hr4/htd1 ——明哥",					"http://clientdev.wap.cn6.travel.example/hr4/htd1/ca", colorDev),
            new Server("hr4/htd2 ——明哥",					"http://clientdev.wap.cn6.travel.example/hr4/htd2/ca", colorDev),
            new Server("beta wap6",						"http://wap6.beta.cn6.travel.example/ca", colorBeta),
            new Server("beta wap29",						"http://wap29.beta.cn6.travel.example/ca", colorBeta),
            new Server("dev8 htd1",						"http://wapdev8.wap.cn6.travel.example/htd1/ca", colorDev),
            new Server("dev8 htd2",						"http://wapdev8.wap.cn6.travel.example/htd2/ca", colorDev),
            new Server("dev11 htd1",						"http://clientdev.wap.cn6.travel.example/wap11/htd1/ca", colorDev),
            new Server("dev11 htd2",						"http://clientdev.wap.cn6.travel.example/wap11/htd2/ca", colorDev),
            new Server("dev11 htd3",						"http://clientdev.wap.cn6.travel.example/wap11/htd3/ca", colorDev),
            new Server("dev12 htd1",						"http://clientdev.wap.cn6.travel.example/wap12/htd1/ca", colorDev),
            new Server("dev13 htd1",						"http://clientdev.wap.cn6.travel.example/wap13/htd1/ca", colorDev),
            new Server("dev13 htd2",						"http://clientdev.wap.cn6.travel.example/wap13/htd2/ca", colorDev),
            new Server("dev88 htd1 --飞哥",					"http://clientdev.wap.cn6.travel.example/wap88/htd1/ca", colorDev),
            new Server("betawap15cn6",						"http://wap15.beta.cn6.travel.example/ca", colorBeta),
            new Server("betawap12cn6",						"http://wap12.beta.cn6.travel.example/ca", colorBeta),
            new Server("betawap13cn6",						"http://wap13.beta.cn6.travel.example/ca", colorBeta),
            new Server("betawap8cn6",						"http://wap8.beta.cn6.travel.example/ca", colorBeta),
            new Server("clientdev cn6",						"http://clientdev.wap.cn6.travel.example/hr5/htd1/ca", colorBeta),
            new Server("dev111 htd1 订单专用",				"http://clientdev.wap.cn6.travel.example/wap88/htd1/ca", colorDev),
            new Server("dev22 htd1 架构师专用",				"http://clientdev.wap.cn6.travel.example/wap22/htd1/ca", colorDev),

    };

    /**
     * These two urls point at a single endpoint path rather than a base path; the chosen one is
     * written into the NLP field exactly as it appears here.
     */
    final static Server[] serversNLP = {
            new Server("线上", "http://vse.baidu.com/echo.fcgi", colorOnline),
            new Server("测试", "http://audiotest.baidu.com:8187/echo.fcgi", colorDev)
    };

    /**
     * Every url here ends in /ud.
     */
    final static Server[] serversHotelPic = {
            new Server("线上", "http://ud.client.travel.example/ud", colorOnline),
            new Server("clientdev/hr4/upload/ud", "http://clientdev.wap.cn6.travel.example/hr4/upload/ud", colorDev),
            new Server("udbeta", "http://udbeta.client.travel.example/ud", colorBeta)
    };

    /**
     * These are bare hosts with no path and no trailing slash.
     */
    final static Server[] serversLocalLife = {
            new Server("线上", "http://live.travel.example", colorOnline),
            new Server("clientdev", "http://clientdev.wap.cn6.travel.example", colorDev),
            new Server("wapdev8", "http://wapdev8.wap.cn6.travel.example", colorDev)
    };

    /**
     * Full paths ending in /crypt/orderdetail.
     */
    final static Server[] serversCarPoll = {
            new Server("线上", "http://capi.travel.example/crypt/orderdetail", colorOnline),
            new Server("dev", "http://cardev.travel.example/crypt/orderdetail", colorDev),
            new Server("beta", "http://capibeta.travel.example/crypt/orderdetail", colorBeta)
    };


    final static Server[] serversCarTouch = {
            new Server("线上",	"http://car.travel.example/CharteredCar/about.jsp", colorOnline),
            new Server("dev",	"http://cartouch.dev.travel.example/CharteredCar/about.jsp", colorDev),
            new Server("beta",	"http://carbeta.travel.example/CharteredCar/about.jsp", colorBeta)
    };

    /**
     * This is the only array whose urls use https.
     */
    final static Server[] serversPay = {
            new Server("线上",	"https://mpkq.travel.example", colorOnline),
            new Server("dev",	"https://mpkqdev.travel.example", colorDev),
            new Server("beta",	"https://mpkqbeta.travel.example", colorBeta)
    };

    /**
     * These fields are package-private and read directly by ServerAdapter and ServerFragment. They
     * are not final, and the arrays share single static instances, so a write to any of them would
     * be seen by every later list.
     */
    String name;
    String url;
    int color;

    String voice; // 默认为空，有需要的时候配置

    /**
     * The three-argument form leaves voice null.
     */
    public Server(String name, String url, int color) {
        this.name = name;
        this.url = url;
        this.color = color;
    }

    public Server(String name, String url, int color, String voice) {
        this.name = name;
        this.url = url;
        this.color = color;
        // voice stays null unless CheckUtils.isExist accepts the passed value.
        if (CheckUtils.isExist(voice)){
            this.voice = voice;
        }
    }
}
