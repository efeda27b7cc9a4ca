package io.github.velrorio.flexconfig.foundation.ui.model;

/**
 * 读取或捕获状态通知出口。
 */
public interface CaptureTarget {

    /**
     * 将键盘捕获分配给该目标。
     *
     * @param code 捕获到的按键码
     * @return {@code true} 表示已消费键盘事件
     */
    boolean captureKey(int code);

    /**
     * 将鼠标捕获分配给该目标。
     *
     * @param button 捕获到的鼠标按钮
     */
    void captureMouse(int button);
}
