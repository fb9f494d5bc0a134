/*
 * Holds the program's display strings as static fields that other classes read directly, for
 * example for menus, task status messages and panel lines. Several entries are fragments meant to
 * be joined with other text, so their leading or trailing spaces, colons and open parentheses
 * matter. Some entries contain line breaks that split a message into lines. Arrays are read by
 * position, so reordering their entries changes which label a caller shows.
 */
package unnamed;

public final class Texts {

    /**
     * Indexed by keypad digit: entry n holds the digit followed by that key's letters, keys 0 and
     * 1 have no letters, and the last two entries repeat 0.
     */
    static String[] keypadLetters = new String[]{"0", "1", "2abc", "3def",
        "4ghi", "5jkl", "6mno", "7pqrs", "8tuv", "9wxyz", "0", "0"};
    static String[] greetings = new String[]{"Dậy sơm thế ?", "Chúc buổi sáng tốt lành",
        "Trưa rùi kìa", " chúc b?n Online vui v?!", "Kestrel", "Không ngủ à?"};
    /**
     * Multi-line text in which each \n starts a new line.
     */
    static String websiteInfo = "Http://kestrel.example"
            + "\nis a cambodia website"
            + "\nfree download game"
            + "\nthank by kestrel.";
    static String thankYouText = "Thank you kestrel ";
    static String updateText = "Update";
    /**
     * Status and result messages for the farm care actions, such as weeding, pest control,
     * fertilizing, feeding, treating, injecting, harvesting and watering, each kept as its own
     * field.
     */
    static String weedingStatus = "Đang diệt sau cỏ";
    static String weedingDone = "Hết thuốc diệt cỏ rổi";
    static String pesticideOut = "Hết thuốc trừ sâu";
    static String weedAndPestCleared = "Đã diệt cỏ và sâu";
    static String noWeedOrPest = "Không có cỏ và sâu";
    static String noFertilizer = "Không có phân";
    static String fertilizing = "Đang bón phân";
    static String fertilizerOut = "Hết phân bón";
    static String fertilized = "Đã bón phân";
    /**
     * The embedded \n shows the message as two lines.
     */
    static String noFertilizerAllHealthy = "Không bón phân\nTất cả đều khỏe";
    static String warningLabel = "Cảnh báo:";
    /**
     * Trailing space lets the next word follow directly.
     */
    static String againText = "lại ";
    static String caringStatus = "Đang chăm sóc";
    /**
     * Ends with \n so that text joined after it starts on a new line.
     */
    static String notHungry = "Không đói\n";
    static String stomachAche = "No bụng";
    static String foodOut = "Hết thức ăn";
    static String notSupported = "Chưa hỗ trợ";
    /**
     * Ends with an open parenthesis, so it works only as the start of a longer message;
     * injectingMedicine is built the same way.
     */
    static String treatingSick = "Đang chữa bệnh (";
    static String diarrheaOut = "Hết tiêu chảy";
    static String diarrheaMedicineOut = "Hết thuốc tiêu chảy";
    static String coughOut = "Hết cúm";
    static String coughMedicineOut = "Hết thuốc cúm";
    static String injectingMedicine = "Đang bơm thuốc (";
    static String tonicOut = "Hêt thuốc bổ";
    static String injectedMedicine = "Đã bơm thuốc";
    static String caredDone = "Đã chăm sóc xong.";
    static String noJobs = "Không có việc để làm.";
    static String harvesting = "Đang thu hoạch";
    static String nothingAtAll = "Không có gì cả";
    static String watering = "Đang tưới";
    static String wateredDone = "Đã tưới nước";
    static String textLabel = "Text";
    static String startLabel = "Start";
    static String deactivatedLabel = "Deactivated";
    static String infoLabel = "Info";
    static String autoChatLabel = "AutoChat";
    /**
     * Lines are separated by \r\n pairs, except for one bare \n.
     */
    static String aboutText = "+Avatar Auto Farm"
            + "\r\n+Vendor : 1.0"
            + "\r\n+Edit : Kestrel"
            + "\r\n"
            + "\nHttp://Kestrel.example"
            + "\r\n+Hero Admin : sampleadmin"
            + "\r\n+thank by Kestrel..";
    static String autoChatMenuTitle = "AutoChat Menu";
    static String autoKissLabel = "AuTo Kiss";
    /**
     * AutoKissAction shows this when its loop starts, and the off text when the loop ends.
     */
    static String autoKissOnText = "Đã bật Auto Kiss";
    static String autoKissOffText = "Đã tắt Auto Kiss";
    /**
     * Leading space and trailing \n let it sit between other text.
     */
    static String errorText = " lỗi\n";
    static String autoChatTitle = "AutoChat";
    static String yolPromptText = "Yol prom";
    static String cancelLabel = "Cancel";
    static String siteName = "Kestrel.example";
    static String startAutoChatLabel = "Start Auto Chat";
    static String stopAutoChatLabel = "Stop Auto Chat";
    static String emptySeedText = "Kho đã hết giống.";
    static String sowingStatus = "Đang gieo hạt ...";
    static String noSeedText = "Hết giống rồi!\nMua thêm đi!";
    static String sowingDone = "Đã gieo hạt xong";
    static String noJobsText = "Không có việc để làm";
    static String healedText = "Chữa xong";
    static String nothingToDoText = "Không có gì để làm";
    static String injectionDone = "Bơm thuốc xong";
    static String nothingToDoText2 = "Không có gì để làm";
    static String versionText = "phiên bản.";
    static String sellingStatus = "Đang bán";
    static String tooYoungText = "Còn non";
    static String bloodDoneText = "Bơm máu đi đã";
    static String byeText = "Bye bye";
    static String soldText = "Đã bán ";
    /**
     * Leading space lets the suffix follow a number directly; soldText instead ends with a space
     * to precede one.
     */
    static String countSuffix = " con";
    static String nothingToSellText = "Không có gì để bán";
    static String pleaseText = "Hãy ";
    static String noFeedingText = "Không cho ăn\nTất cả đều không đói";
    static String feedingDone = "Cho ăn xong";
    static String noteLabel = "Chú ý:";
    static String feedingDone2 = "Cho ăn xong";
    static String extraItemsText = "Vật phẩm còn nhiều\nkhông cần mua";
    /**
     * Main menu labels; the order fixes each label's index.
     */
    static String[] mainMenuItems = new String[]{"All Care", "Auto Plants", "Auto Animal", "Quick Buy Last Items", "Shop", "Transfer Auto 10000 Coin", "Log out", "Jump NV", "Quick Care"};
    /**
     * Entry 2 is the prefix that ProgressMenuItem puts before ': ' and the object's details or
     * default frame.
     */
    static String[] menuItems = new String[]{"Menu", "Shop", "Thông tin",
        "Log out"
    };
    static String[] featureItems = new String[]{"Time", "Auto Chat",
        "Auto Kiss", "Nhiệm vụ", "Thợ khóa", "Đấu giá ngược", "Lái buôn cá",
        "Lái buôn nông trại", "Sao chép", "Cho ăn xin"};
    static String[] shopItems = new String[]{"ATM", "Food", "Food Pet",
        "Vé Số", "Quay số", "Pet shop", "Thợ kim hoàn", "Trao đổi đá"};
    static String[] farmActions = new String[]{"Watering", "Herbicide and Pesticides", "Fertilizer",
        "Harvesting", "Plants", "Food", "Medicine", "Growth supplement", "Luk", "Time Quick"};
    /**
     * Image file names for icons, read by position.
     */
    static String[] iconFiles = new String[]{"sau_co.png", "phan.png",
        "cart.png", "tree.png", "thucan.png", "vac.png", "thuocbo.png",
        "money.png", "lon.png", "ga.png", "vit.png", "ca.png", "dongho.png"};
    static String[] sellItems = new String[]{"Bán lợn", "Bán gà", "Bán vịt",
        "Bán cá", "Luk taing os"
    };
    static String[] promptItems = new String[]{"Yol prom", "Gieo hạt luôn?",
        "Vào cửa hàng?"};
    /**
     * The second and third entries start with a space so that they can follow a number.
     */
    static String[] farmMessages = new String[]{"Không có con vật nào trong farm.",
        " Giờ", " Ngày "};
    /**
     * Mixes button labels, prompts and status text in one array that callers read by position.
     */
    static String[] loginItems = new String[]{"Log in", "Quay lại", "Cancel", "Lưu",
        "Lub", "Sửa", "Thêm NV", "Chuyển Nhân Vật", "Menu Vip", "Nhập tài khoản",
        "Nhập mật khẩu", "2.3.0", "Đang chuyển tài khoản", "Thêm nhân vật thành công"
    };
    /**
     * Fragments for a repeated giving action; entries with leading or trailing spaces are meant to
     * surround a count.
     */
    static String[] waitItems = new String[]{"Số lần cho", "Info", "Đang cho...",
        "cho", "Đã cho ", " lần"
    };
    static String[] emptyItemMessages = new String[]{"Hết vật phẩm.",
        "Quick Buy Last Items", "Vào Cửa Hàng"
    };

    static {
        String[] ss = {"Danh.S NPC", "Thêm NPC"};
    }

    // Texts used by the game screens, handlers and the canvas.
    public static String connectionFailed = "Không kết nối được máy chủ";
    public static String disconnected = "Mất kết nối";
    public static String actionFailed = "Thao tác không thành công";
    public static String hotline = "Hỗ trợ: liên hệ quản trị viên";
    public static String altHotline = "Hỗ trợ: liên hệ quản trị viên khu vực";
    public static String autoChat = "Trò chuyện";
    public static String back = "Quay lại";
    public static String cancel = "Hủy";
    public static String exit = "Thoát";
    public static String ok = "Đồng ý";
    public static String close = "Đóng";
    public static String select = "Chọn";
    public static String menu = "Menu";
    public static String inventory = "Túi đồ";
    public static String rooms = "Phòng";
    /**
     * Leading space lets the currency name follow an amount; gemSuffix works the same way.
     */
    public static String currencySuffix = " xu";
    public static String gemSuffix = " lượng";
    public static String priceLabel = "Giá: ";
    public static String quantityLabel = "Số lượng: ";
    /**
     * Prefix for the remaining-percentage line in ProgressMenuItem.
     */
    public static String percentLabel = "Còn: ";
    /**
     * Prefix that ProgressMenuItem uses for objects on layer 20; typeLabelB serves layer 10.
     */
    public static String typeLabelA = "Cây: ";
    public static String typeLabelB = "Vật nuôi: ";
    public static String days = "ngày";
    public static String permanent = "vĩnh viễn";
    public static String errorTitle = "Lỗi";
    public static String notice = "Thông báo";
    public static String leftMessage = "đã rời phòng";
    public static String loadingText = "Đang tải...";
    /**
     * Separator placed after a label.
     */
    public static String suffix = ":";
    /**
     * Leading space lets it follow a player name.
     */
    public static String host = " (chủ)";
    public static String labelAccept = "Đồng ý";
    public static String labelDecline = "Từ chối";
    public static String labelContinue = "Tiếp tục";
    public static String labelPlayer = "Người chơi: ";
    public static String labelMoney = "Tiền: ";
    public static String labelStrength = "Sức mạnh";
    public static String labelDefense = "Phòng thủ";
    public static String labelAgility = "Nhanh nhẹn";
    public static String labelLuck = "May mắn";
    public static String payGold = "Trả bằng xu";
    public static String payGems = "Trả bằng lượng";
    /**
     * Both room arrays have ten entries, and entry i of roomNamesAlt is the short form of entry i
     * here.
     */
    public static String[] roomNames = new String[]{"Cờ caro", "Tiến lên", "Phỏm", "Xì tố",
        "Cờ tướng", "Ba cây", "Mậu binh", "Đua thú", "Câu cá", "Bầu cua"};
    public static String[] roomNamesAlt = new String[]{"Caro", "TLMN", "Phỏm", "Xì tố",
        "Tướng", "3 cây", "Binh", "Đua", "Cá", "Cua"};
    public static String account = "Tài khoản";
    public static String password = "Mật khẩu";
    public static String login = "Đăng nhập";
    public static String loginTitle = "ĐĂNG NHẬP";
    public static String connecting = "Đang kết nối...";
    public static String emptyAccount = "Hãy nhập tài khoản và mật khẩu";
    public static String settings = "Cài đặt";
    public static String soundOn = "Bật âm thanh";
    public static String soundOff = "Tắt âm thanh";
    public static String refresh = "Làm mới";
    public static String chatBubbles = "Ẩn/hiện lời trò chuyện";
    public static String clearState = "Xóa trạng thái";
    public static String update = "Cập nhật";
    public static String about = "Giới thiệu";
    public static String input = "Nhập";
    public static String kickedMessage = "Bạn đã bị mời ra khỏi phòng";
    public static String removedMessage = "Bạn đã bị mời ra khỏi bàn";
    public static String useItem = "Dùng vật phẩm";
    public static String ready = "Sẵn sàng";
    public static String leaveTable = "Rời bàn";
    public static String kick = "Mời ra";
    public static String play = "Đánh";
    public static String pass = "Bỏ lượt";
    public static String matchEnd = "Ván đấu kết thúc";
    public static String giveItem = "Tặng";
    public static String sellItem = "Bán";
    public static String wearItem = "Mặc";
}
