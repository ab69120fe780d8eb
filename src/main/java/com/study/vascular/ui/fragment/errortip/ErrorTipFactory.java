/*
 * Maps a detection status code to the tip provider that supplies its message and image, and builds
 * a new provider on every call. Codes 1 to 9 and 11 to 16 each have a provider. Zero, negative
 * numbers, 10 and anything above 16 fall through to EmptyErrorTip, whose ids are both 0. Codes 1
 * and 9 use different classes, but both show the same touch-electrode message and images.
 */
package com.study.vascular.ui.fragment.errortip;

public final class ErrorTipFactory {

    public static ErrorTipProvider create(int status) {
        ErrorTipProvider errorTipProvider;
        switch (status) {
            case 1:
                errorTipProvider = new TouchElectrodeTipTen();
                break;
            case 2:
                errorTipProvider = new ShakeHandTip();
                break;
            case 3:
                errorTipProvider = new WearCorrectlyTip();
                break;
            case 4:
                errorTipProvider = new TouchElectrodeTipFour();
                break;
            case 5:
                errorTipProvider = new TouchElectrodeTipFifteen();
                break;
            case 6:
                errorTipProvider = new DeviceDisconnectedTip();
                break;
            case 7:
                errorTipProvider = new ErrorTipEight();
                break;
            case 8:
                errorTipProvider = new ErrorTipNine();
                break;
            case 9:
                errorTipProvider = new TouchElectrodeTipTenSecond();
                break;
            case 11:
                errorTipProvider = new DefaultErrorTip();
                break;
            case 12:
                errorTipProvider = new ErrorTipFourteen();
                break;
            case 13:
                errorTipProvider = new ErrorTipTwelve();
                break;
            case 14:
                errorTipProvider = new ErrorTipThirteen();
                break;
            case 15:

                errorTipProvider = new ConnectStateTip();
                break;
            case 16:
                errorTipProvider = new GeneratingResultTip();
                break;
            // Status 10 lands here too, because it has no case of its own.
            default:
                errorTipProvider = new EmptyErrorTip();
                break;
        }
        return errorTipProvider;
    }
}
