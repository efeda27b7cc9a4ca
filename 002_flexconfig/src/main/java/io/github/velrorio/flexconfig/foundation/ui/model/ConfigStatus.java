package io.github.velrorio.flexconfig.foundation.ui.model;

/**
 * 配置 UI 元素共享的脏状态和错误状态查询接口。
 */
public interface ConfigStatus {

    /**
     * @return {@code true} 表示当前元素或子元素存在校验错误
     */
    boolean hasError();

    /**
     * @return {@code true} 表示当前元素或子元素包含未保存改动
     */
    boolean isChanged();

    /**
     * @return {@code true} 表示没有字段偏离默认值
     */
    boolean isDefaultValue();
}
