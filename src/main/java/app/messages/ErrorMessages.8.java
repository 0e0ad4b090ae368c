package app.messages;

// Maps error codes to user-facing messages and to numeric result codes.
public class ErrorMessages {

    private static final int CODE_EMPTY = 0;
    private static final int CODE_NETWORK = 106;

    /**
     * Looks up the message for a membership error code. Case 25 and cases 71 to 73 return
     * identical strings, so editing that text means changing each copy.
     */
    private static String getMembershipMessage(int errorCode) {
        switch (errorCode) {
            case 21:
                return "\u30c6\u30b9\u30c8\u4f1a\u54e1\u306e\u65b9\u306f\u9001\u4fe1\u3059\u308b\u3053\u3068\u304c\u3067\u304d\u307e\u305b\u3093\u3002";
            case 23:
                return "\u73fe\u5728\u3001\u4eee\u4f1a\u54e1\u3068\u306a\u3063\u3066\u304a\u308a\u307e\u3059\u3002\u300c\u4eee\u767b\u9332\u6e08\u307f\u306e\u65b9\u306f\u3053\u3061\u3089\u300d\u306e\u30ea\u30f3\u30af\u304b\u3089\u4f1a\u54e1\u767b\u9332\u3057\u3066\u304f\u3060\u3055\u3044\u3002\n\u203b\u3053\u306e\u30a2\u30d7\u30ea\u306f\u5916\u90e8ID\uff08\u30ea\u30af\u30eb\u30fc\u30c8ID\u3001Yahoo! Japan ID\u3001Facebook ID\uff09\u3067\u306f\u30ed\u30b0\u30a4\u30f3\u3067\u304d\u307e\u305b\u3093\u3002";
            case 24:
                return "\u30ea\u30af\u30ca\u30d3\u9000\u4f1a\u6e08\u306e\u305f\u3081\u30ed\u30b0\u30a4\u30f3\u51fa\u6765\u307e\u305b\u3093\u3002";
            case 25:
              return "\u4e88\u671f\u3057\u306a\u3044\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002\u518d\u5ea6\u63a5\u7d9a\u3092\u304a\u8a66\u3057\u3044\u305f\u3060\u304f\u304b\u3001\u30a2\u30d7\u30ea\u307e\u305f\u306fPC\u7248\u30ea\u30af\u30ca\u30d3\u304b\u3089\u304a\u554f\u3044\u5408\u308f\u305b\u304f\u3060\u3055\u3044\u3002";
            case 71:
            case 72:
            case 73:
                return "\u4e88\u671f\u3057\u306a\u3044\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002\u518d\u5ea6\u63a5\u7d9a\u3092\u304a\u8a66\u3057\u3044\u305f\u3060\u304f\u304b\u3001\u30a2\u30d7\u30ea\u307e\u305f\u306fPC\u7248\u30ea\u30af\u30ca\u30d3\u304b\u3089\u304a\u554f\u3044\u5408\u308f\u305b\u304f\u3060\u3055\u3044\u3002";
            default:
                // Returns null for every code not listed, so callers must handle null; codes 11
                // and 22 get text from getOperationErrorMessage but null here.
                return null;
        }
    }

/**
 * Returns CODE_NETWORK for 11 and 71 to 73, which is a subset of the codes mapNetworkCode handles;
 * a code added here may also need adding there to keep that relation.
 */
private static int mapRetryCode(int errorCode) {
        switch (errorCode) {
            case 11:
            case 71:
            case 72:
            case 73:
                return CODE_NETWORK;

            default:
                return 0;
        }
    }

    /**
     * Returns CODE_NETWORK (106) for the listed codes and 0 for every other code, so 0 means no
     * mapping.
     */
    private static int mapNetworkCode(int errorCode) {
        switch (errorCode) {
            // -1 is the only negative code handled in any mapper; every mapper returns 0 for it
            // except mapLoginCode, whose default gives 104.
            case -1:
            case 11:
            case 22:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 71:
            case 72:
            case 73:
            case 81:
            case 83:
            case 90:
            case 91:
            case 94:
            case 95:
            case 96:
            case 99:
            // 1002 is the only four-digit code mapped to CODE_NETWORK; other four-digit codes such
            // as 1003 and 1004 return 0 here.
            case 1002:
                return CODE_NETWORK;

            default:
                return 0;
        }
    }

    /**
     * Looks up the message for an operation error code. Cases 11, 25 and 71 to 73 share one
     * string; keep the copies in step.
     */
    private static String getOperationErrorMessage(int errorCode) {
        switch (errorCode) {
            case 11:
              return "\u4e88\u671f\u3057\u306a\u3044\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002\u518d\u5ea6\u63a5\u7d9a\u3092\u304a\u8a66\u3057\u3044\u305f\u3060\u304f\u304b\u3001\u30a2\u30d7\u30ea\u307e\u305f\u306fPC\u7248\u30ea\u30af\u30ca\u30d3\u304b\u3089\u304a\u554f\u3044\u5408\u308f\u305b\u304f\u3060\u3055\u3044\u3002";
            case 22:
                return "\u30c6\u30b9\u30c8\u4f1a\u54e1\u306e\u65b9\u306f\u8a72\u5f53\u306e\u64cd\u4f5c\u3092\u5b9f\u65bd\u3059\u308b\u3053\u3068\u304c\u3067\u304d\u307e\u305b\u3093\u3002";
            case 24:
              return "\u30b7\u30b9\u30c6\u30e0\u306b\u8ca0\u8377\u304c\u639b\u304b\u3063\u3066\u3044\u308b\u305f\u3081\u30ad\u30e3\u30f3\u30bb\u30eb\u3067\u304d\u307e\u305b\u3093\u3067\u3057\u305f\u3002\u6642\u9593\u3092\u7f6e\u3044\u3066\u518d\u5ea6\u5b9f\u884c\u3057\u3066\u304f\u3060\u3055\u3044\u3002";
            case 25:
              return "\u4e88\u671f\u3057\u306a\u3044\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002\u518d\u5ea6\u63a5\u7d9a\u3092\u304a\u8a66\u3057\u3044\u305f\u3060\u304f\u304b\u3001\u30a2\u30d7\u30ea\u307e\u305f\u306fPC\u7248\u30ea\u30af\u30ca\u30d3\u304b\u3089\u304a\u554f\u3044\u5408\u308f\u305b\u304f\u3060\u3055\u3044\u3002";
            case 26:
                return "\u3053\u306e\u4e88\u7d04\u306f\u30ad\u30e3\u30f3\u30bb\u30eb\u6e08\u307f\u3067\u3059\u3002";
            case 71:
            case 72:
            case 73:
                return "\u4e88\u671f\u3057\u306a\u3044\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002\u518d\u5ea6\u63a5\u7d9a\u3092\u304a\u8a66\u3057\u3044\u305f\u3060\u304f\u304b\u3001\u30a2\u30d7\u30ea\u307e\u305f\u306fPC\u7248\u30ea\u30af\u30ca\u30d3\u304b\u3089\u304a\u554f\u3044\u5408\u308f\u305b\u304f\u3060\u3055\u3044\u3002";

            default:
                // Null for unlisted codes, so 21 and 23 get text from getMembershipMessage but
                // null here; callers cannot assume every lookup covers the same codes.
                return null;
        }
    }

    /**
     * Returns 104 for 11, 71 and 96, and 0 otherwise.
     */
    private static int mapTimeoutCode(int errorCode) {
        switch (errorCode) {
            case 11:
            case 71:
            case 96:
                return 104;
            default:
                return 0;
        }
    }

  /**
   * Looks up the message for a service error code. Several cases (91, 94, 95, 1003, 2703) return
   * identical strings, as do 92, 93 and 1004, and 83 and 98; keep the copies in step when editing.
   */
  private static String getServiceErrorMessage(int errorCode) {
        switch (errorCode) {
          case 2703:
            return "\u4e88\u671f\u3057\u306a\u3044\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002\u518d\u5ea6\u63a5\u7d9a\u3092\u304a\u8a66\u3057\u3044\u305f\u3060\u304f\u304b\u3001\u30a2\u30d7\u30ea\u307e\u305f\u306fPC\u7248\u30ea\u30af\u30ca\u30d3\u304b\u3089\u304a\u554f\u3044\u5408\u308f\u305b\u304f\u3060\u3055\u3044\u3002";
          case 81:
            return "\u30a2\u30d7\u30ea\u306e\u30d0\u30fc\u30b8\u30e7\u30f3\u304c\u6700\u65b0\u3067\u306f\u3042\u308a\u307e\u305b\u3093\u3002\u6700\u65b0\u30d0\u30fc\u30b8\u30e7\u30f3\u306e\u30a2\u30d7\u30ea\u3092\u30a4\u30f3\u30b9\u30c8\u30fc\u30eb\u3057\u3066\u3054\u5229\u7528\u304f\u3060\u3055\u3044\u3002";
          case 82:
            return "\u30bf\u30a4\u30e0\u30a2\u30a6\u30c8\u3057\u307e\u3057\u305f\u3002";
          case 83:
            return "\u30e1\u30f3\u30c6\u30ca\u30f3\u30b9\u4e2d\u306e\u305f\u3081\u3001\u30b5\u30fc\u30d3\u30b9\u304c\u3054\u5229\u7528\u3067\u304d\u307e\u305b\u3093\u3002";
          case 84:
            return "\u30e1\u30f3\u30c6\u30ca\u30f3\u30b9\u4e2d\u306e\u305f\u3081\u3001\u4e00\u90e8\u30b5\u30fc\u30d3\u30b9\u304c\u3054\u5229\u7528\u3067\u304d\u307e\u305b\u3093\u3002";
          case 85:
            return "\u73fe\u5728\u3001\u30a2\u30af\u30bb\u30b9\u904e\u591a\u306e\u305f\u3081\u30b5\u30fc\u30d3\u30b9\u3092\u3054\u5229\u7528\u3067\u304d\u307e\u305b\u3093\u3002\u3054\u8ff7\u60d1\u3092\u304a\u639b\u3051\u3057\u307e\u3059\u304c\u3001\u3057\u3070\u3089\u304f\u7d4c\u3063\u3066\u304b\u3089\u518d\u5ea6\u3054\u5229\u7528\u304f\u3060\u3055\u3044\u3002";

          case 90:
            return "\u30bf\u30a4\u30e0\u30a2\u30a6\u30c8\u3057\u307e\u3057\u305f\u3002\n\u518d\u5ea6\u63a5\u7d9a\u3092\u304a\u8a66\u3057\u304f\u3060\u3055\u3044\u3002";
          case 91:
            return "\u4e88\u671f\u3057\u306a\u3044\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002\u518d\u5ea6\u63a5\u7d9a\u3092\u304a\u8a66\u3057\u3044\u305f\u3060\u304f\u304b\u3001\u30a2\u30d7\u30ea\u307e\u305f\u306fPC\u7248\u30ea\u30af\u30ca\u30d3\u304b\u3089\u304a\u554f\u3044\u5408\u308f\u305b\u304f\u3060\u3055\u3044\u3002";
          case 92:
          case 93:
            return "\u30bb\u30c3\u30b7\u30e7\u30f3\u304c\u9014\u5207\u308c\u307e\u3057\u305f\u3002\u518d\u5ea6\u30ed\u30b0\u30a4\u30f3\u3057\u3066\u304f\u3060\u3055\u3044\u3002";
          case 94:
          case 95:
            return "\u4e88\u671f\u3057\u306a\u3044\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002\u518d\u5ea6\u63a5\u7d9a\u3092\u304a\u8a66\u3057\u3044\u305f\u3060\u304f\u304b\u3001\u30a2\u30d7\u30ea\u307e\u305f\u306fPC\u7248\u30ea\u30af\u30ca\u30d3\u304b\u3089\u304a\u554f\u3044\u5408\u308f\u305b\u304f\u3060\u3055\u3044\u3002";
          case 97:
            return "\u30ea\u30af\u30ca\u30d32026\u30a2\u30d7\u30ea\u306f\u73fe\u5728\u6e96\u5099\u4e2d\u3067\u3059\u3002\u30a2\u30c3\u30d7\u30c7\u30fc\u30c8\u7248\u30a2\u30d7\u30ea\u304c\u30b9\u30c8\u30a2\u306b\u516c\u958b\u3055\u308c\u308b\u307e\u3067\u5c11\u3005\u304a\u5f85\u3061\u304f\u3060\u3055\u3044\u3002";
          case 98:
            return "\u30e1\u30f3\u30c6\u30ca\u30f3\u30b9\u4e2d\u306e\u305f\u3081\u3001\u30b5\u30fc\u30d3\u30b9\u304c\u3054\u5229\u7528\u3067\u304d\u307e\u305b\u3093\u3002";
          case 99:
            return "\u305f\u3060\u3044\u307e\u30b5\u30fc\u30d3\u30b9\u3092\u4e00\u6642\u7684\u306b\u505c\u6b62\u3057\u3066\u3044\u307e\u3059\u3002\u3054\u8ff7\u60d1\u3092\u304a\u304b\u3051\u3057\u307e\u3059\u304c\u3001\u4f55\u5352\u3054\u4e86\u627f\u304f\u3060\u3055\u3044\u3002\u8aac\u660e\u4f1a\u3084\u9078\u8003\u3078\u306e\u53c2\u52a0\u306a\u3069\u3001\u30ea\u30af\u30ca\u30d3\u3067\u4f01\u696d\u306e\u60c5\u5831\u3092\u78ba\u8a8d\u3057\u306a\u3051\u308c\u3070\u306a\u3089\u306a\u3044\u65b9\u306f\u3001\u76f4\u63a5\u4f01\u696d\u3078\u304a\u554f\u3044\u5408\u308f\u305b\u304f\u3060\u3055\u3044\u3002";

          case 1002:
            return "\u30cd\u30c3\u30c8\u30ef\u30fc\u30af\u306b\u63a5\u7d9a\u3055\u308c\u3066\u3044\u307e\u305b\u3093\u3002";
          case 1003:
            return "\u4e88\u671f\u3057\u306a\u3044\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002\u518d\u5ea6\u63a5\u7d9a\u3092\u304a\u8a66\u3057\u3044\u305f\u3060\u304f\u304b\u3001\u30a2\u30d7\u30ea\u307e\u305f\u306fPC\u7248\u30ea\u30af\u30ca\u30d3\u304b\u3089\u304a\u554f\u3044\u5408\u308f\u305b\u304f\u3060\u3055\u3044\u3002";
          case 1004:
            return "\u30bb\u30c3\u30b7\u30e7\u30f3\u304c\u9014\u5207\u308c\u307e\u3057\u305f\u3002\u518d\u5ea6\u30ed\u30b0\u30a4\u30f3\u3057\u3066\u304f\u3060\u3055\u3044\u3002";

          default:
            // Unlike the other message lookups, this default returns a non-null message, so any
            // code not listed here, including zero and negative codes, still yields text.
            return "\u901a\u4fe1\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002\u6642\u9593\u3092\u304a\u3044\u3066\u518d\u5ea6\u304a\u8a66\u3057\u304f\u3060\u3055\u3044\u3002";
        }
    }

    /**
     * Covers 11, 21 to 26 and 71 to 73, the widest set of codes mapped to 104 in this class; 0 for
     * the rest.
     */
    private static int mapSessionCode(int errorCode) {
        switch (errorCode) {
            case 11:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 71:
            case 72:
            case 73:
                return 104;

            default:
                return 0;
        }
    }

    /**
     * Only mapper besides mapNetworkCode and mapLoginCode that lists four-digit codes; returns 104
     * for them and 0 otherwise.
     */
    private static int mapPaymentCode(int errorCode) {
        switch (errorCode) {
            case 11:
            case 1012:
            case 1015:
            case 1017:
            case 1018:
                return 104;

            default:
                return 0;
        }
    }

    private static int mapLoginCode(int errorCode) {
        switch (errorCode) {
            case 92:
            case 93:
            case 97:
            case 1004:
                // 92, 93, 97 and 1004 are the only codes that map to 102 here; the rest fall
                // through to 104.
                return 102;

            default:
                // The default here is 104, not 0, so every code outside the four listed, including
                // -1 and 0, maps to 104. Adding a case that should map to 0 needs an explicit
                // return.
                return 104;
        }
    }

    private static int getFallbackCode(int errorCode) {
        // Ignores its argument and returns 0 for every input.
        return 0;
    }

    private static int getEmptyCode(int errorCode) {
        // Ignores its argument and always returns CODE_EMPTY, which is 0, the same value
        // getFallbackCode returns.
        return CODE_EMPTY;
    }

    private static int mapAuthCode(int errorCode) {
        switch (errorCode) {
            case 11:
            case 21:
            case 71:
            case 96:
                return 104;

            default:
                return 0;
        }
    }

    private static int mapConnectionCode(int errorCode) {
        switch (errorCode) {
            case 11:
            case 34:
            case 71:
            case 72:
            case 73:
                return 104;

            default:
                return 0;
        }
    }

    private static int mapReservationCode(int errorCode) {
        switch (errorCode) {
            case 11:
            case 71:
            case 96:
                // 11, 71 and 96 map to 102 here, while most other mappers send these codes to 104,
                // so a shared table for all mappers would change this result.
                return 102;

            case 81:
                // 81 maps to 104, separately from the codes that map to 102 above.
                return 104;

            default:
                return 0;
        }
    }

    private static int mapMaintenanceCode(int errorCode) {
        switch (errorCode) {
            case 11:
            case 71:
            case 81:
                return 104;

            default:
                return 0;
        }
    }

    /**
     * Same cases and results as mapAccountCode and mapTimeoutCode; changing one does not change
     * the others.
     */
    private static int mapAccessCode(int errorCode) {
        switch (errorCode) {
            case 11:
            case 71:
            case 96:
                return 104;

            default:
                return 0;
        }
    }

    private static int mapAccountCode(int errorCode) {
        switch (errorCode) {
            case 11:
            case 71:
            case 96:
                return 104;

            default:
                return 0;
        }
    }

    private static int mapPurchaseCode(int errorCode) {
        switch (errorCode) {
            case 11:
            case 21:
            case 22:
            case 23:
            case 71:
            case 96:
                return 104;

            default:
                return 0;
        }
    }

    /**
     * Only 81 maps to 104; every other code, including 11, returns 0.
     */
    private static int mapLimitCode(int errorCode) {
        switch (errorCode) {
            case 81:
                return 104;

            default:
                return 0;
        }
    }

    private static int mapVerificationCode(int errorCode) {
        switch (errorCode) {
            case 11:
            case 21:
            case 22:
            case 25:
            case 71:
            case 96:
                return 104;

            default:
                return 0;
        }
    }

}
