/*
 * Response whose content is typed Any, so callers must cast or inspect it before use.
 */
package com.ixnera.model.network.response

data class HomeResponse(

    /**
     * 服务端返回数据
     */
    val content: Any

) : BaseResponse()
