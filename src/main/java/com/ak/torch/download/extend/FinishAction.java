package com.ak.torch.download.extend;

/**
 * 下载完成提示结束后执行的动作
 */
interface FinishAction {
    void execute();
}
