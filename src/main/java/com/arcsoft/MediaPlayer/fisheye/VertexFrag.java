/*
 * Holds GLSL ES source strings for pairs of vertex and fragment shaders. Every fragment shader
 * except FRAG_XK samples single-channel Y, U and V textures, centres U and V by subtracting 0.5,
 * and converts to RGB with the same matrix. MULTI_VIEW_MAP_VERTEX passes on the vertex transformed
 * by uMVPMatrix, the vertex transformed by uMVPMatrixTmp, and the raw position. TRIANGLE_FRAG
 * blacks out fragments at or beyond radius, and also those where atan(|z| / |y|) <= uAtan; for
 * example, uAtan 0.5 with y = 1 and z = 0.5 gives 0.464, so that fragment turns black.
 */
package com.arcsoft.MediaPlayer.fisheye;

/**
 * The shared conversion matrix is column-major, so with u and v already centred it computes R = y
 * + 1.13983 v, G = y - 0.39465 u - 0.58060 v and B = y + 2.03211 u. Sampled chroma of 0.5 centres
 * to 0, which gives R = G = B = y.
 */
public class VertexFrag 
{

	/**
	 * Maps each position's direction onto a disc of texture coordinates. sinthita is the length of
	 * the normalized xz part, at most 1, so asin stays defined. The xz direction is scaled by 2
	 * sin(theta / 2) / sqrt 2 and then shifted from [-0.5, 0.5] to [0, 1]. A point on the y axis
	 * lands at (0.5, 0.5); a point in the xz plane has theta 90° and scale 1, so it lands on the
	 * edge of the inscribed circle.
	 */
	public static String CYLINDER_VERTEX 
	= 
	"uniform mat4 uMVPMatrix; \n" + 
	" attribute vec3 aPosition; \n" + 
	" attribute vec2 aTexCoor;     \n" +
	" varying vec2 vTextureCoord; \n" +
	" void main(){ \n" +
	"     vec3 npos=normalize(aPosition.xyz); \n" +
	"     vec2 px=npos.xz; \n" +
	"     float sinthita=length(px);\n" +
	"     px=normalize(px); \n" +
	"     float thita=asin(sinthita); \n" +
	" \tfloat py=2.0*sin(thita*0.5); \n" +
	" \tgl_Position = uMVPMatrix * vec4(aPosition,1); \n" +
	" \tvTextureCoord = px*py*(1.0/pow(2.0,0.5))*0.5+0.5; \n" +
	" }";
	
	public static String CYLINDER_FRAG 
	= 
	" precision mediump float; \n" +
	" varying vec2 vTextureCoord; \n" +
	" uniform sampler2D tex_y;  \n" +
	" uniform sampler2D tex_u; \n" +
	" uniform sampler2D tex_v; \n" +
	" void main() \n" +
	"{ \n"+
	"   mediump vec3 yuv; \n" +
	"   lowp vec3 rgb; \n" +
	"   yuv.x = texture2D(tex_y, vTextureCoord).r;  \n" +
	"   yuv.y = texture2D(tex_u, vTextureCoord).r - 0.5;  \n" +
	"   yuv.z = texture2D(tex_v, vTextureCoord).r - 0.5; \n" +
	"   rgb = mat3(1, 1, 1, 0, -0.39465, 2.03211, 1.13983, -0.58060, 0) * yuv; \n" +
	"   gl_FragColor = vec4(rgb, 1); \n" +
	"}";
	
	//=========================================================
	//地图着色器
	//=========================================================
	public static String MULTI_VIEW_MAP_VERTEX 
	= 
	"uniform mat4 uMVPMatrix; \n" + 
	" uniform mat4 uMMatrix;  \n" +
	" attribute vec3 aPosition;  \n" +
	" attribute vec2 aTexCoor;  \n" +
	" varying vec2 vTextureCoord;  \n" +
	" varying vec3 vPosition;  \n" +     //用于传递给片元着色器的顶点位置    
	" uniform mat4 uMVPMatrixTmp;  \n" +
	" varying vec4 vPositionTmp;  \n" +
	" varying vec4 vPositionTmp2;  \n" +
	" void main()  \n" +
	" {  \n" +
	"    gl_Position = uMVPMatrix * vec4(aPosition,1);  \n" +
	"    vPositionTmp2 = uMVPMatrix * vec4(aPosition,1);  \n" +
	"    vPositionTmp = uMVPMatrixTmp * vec4(aPosition,1);  \n" +
	"    vTextureCoord = aTexCoor;  \n" +
	"    vPosition = aPosition;  \n" +  
	" }" ;

	/**
	 * In mode 2 the uMVPMatrixTmp position is divided by |w| and mapped to window units; for
	 * example, ndc x 0 with viewportX 0 and width 800 gives 400. Ndc z in [-1, 1] maps to [1, 20],
	 * so z >= 16.6 needs an ndc z of about 0.642 or more. Inside the disc, fragments within that
	 * rectangle and depth range get 0.3 added to each colour channel, and fragments outside the
	 * disc are black. Mode 1 applies only the disc cut.
	 */
	public static String MULTI_VIEW_MAP_FRAG 
	= 
	" precision mediump float; \n" +
	" varying vec2 vTextureCoord; \n" + 
	" uniform sampler2D tex_y; \n" + 
	" uniform sampler2D tex_u; \n" +
	" uniform sampler2D tex_v; \n" +
	" varying vec3 vPosition; \n" +
	" uniform float radius; \n" +
	" varying vec4 vPositionTmp; \n" +
	" varying vec4 vPositionTmp2; \n" +
	" uniform float mode; \n" +
	" uniform float viewportX; \n" +
	" uniform float viewportY; \n" +
	" uniform float viewportWidth; \n" +
	" uniform float viewportHeight; \n" +
	" float x; \n" +
	" float y; \n" +
	" float z; \n" +
	" void main() \n" +
	" { \n" +
	"    mediump vec3 yuv; \n" +
	"    lowp vec3 rgb; \n" +
	"    yuv.x = texture2D(tex_y, vTextureCoord).r; \n" +	
	"    yuv.y = texture2D(tex_u, vTextureCoord).r - 0.5; \n" +
	"    yuv.z = texture2D(tex_v, vTextureCoord).r - 0.5; \n" +		
	"    rgb = mat3(1, 1, 1, 0, -0.39465, 2.03211, 1.13983, -0.58060, 0) * yuv; \n" +	
	"    if(mode == 2.0) \n" +
	"    { \n" +
	"        vec4 pos = vPositionTmp; \n" +
	"        pos.x = pos.x/abs(pos.w); \n" +
	"        pos.y = pos.y/abs(pos.w); \n" +
	"        pos.z = pos.z/abs(pos.w); \n" +
	"        float x = (viewportWidth/2.0)*pos.x + viewportX + viewportWidth/2.0; \n" +
	"        float y = (viewportHeight/2.0)*pos.y +viewportY + viewportHeight/2.0; \n" +
    "        float z = (20.0-1.0)*pos.z/(2.0) + (20.0 + 1.0)/2.0; \n" +
	"        if(length(vPosition.xy) >= radius) \n" +//大于等于椭圆底面半径
	"            gl_FragColor = vec4(vec3(0.), 1); \n" +		
	"        else if(x >= viewportX && x <= (viewportX + viewportWidth) && y >= viewportY && y <= (viewportY + viewportHeight) && " +
	"z >= 16.6 && length(vPosition.xy) <= radius) \n" +
	"            gl_FragColor = vec4(rgb, 1) + vec4(vec3(0.3, 0.3, 0.3), 1); \n" +
	"        else \n" +
	"            gl_FragColor = vec4(rgb, 1); \n" +
	"    } \n" +
	"   else if(mode == 1.0) \n" +
	"   { \n" +
	"        if(length(vPosition.xy) >= radius) \n" +//大于等于椭圆底面半径
	"            gl_FragColor = vec4(vec3(0.), 1); \n" +
	"        else \n" +
	"            gl_FragColor = vec4(rgb, 1); \n" +
	"   } \n" +
	" }"; 
	//==========================================================
	
	public static String TRIANGLE_VERTEX 
	= 
	     "uniform mat4 uMVPMatrix; \n"
	+    " uniform mat4 uMMatrix;  \n"
	+    " attribute vec3 aPosition;  \n"
	+    " attribute vec2 aTexCoor;  \n"
	+    " varying vec2 vTextureCoord;  \n"
	+    " varying vec3 vPosition;  \n"     //用于传递给片元着色器的顶点位置   
	+    " void main()  \n"
	+    " {  \n"
	+    "    gl_Position = uMVPMatrix * vec4(aPosition,1);  \n"
	+    "    vTextureCoord = aTexCoor;  \n"
	+    "    vPosition = aPosition; \n"  
	+    " }" ;
	
	//鱼眼片元着色器脚本
	public static String TRIANGLE_FRAG 
	= 
	      " precision mediump float; \n"
	+     " varying vec2 vTextureCoord;  \n" 
	+     " uniform sampler2D tex_y;  \n" 
	+     " uniform sampler2D tex_u;  \n"
	+     " uniform sampler2D tex_v;  \n"
	+     " varying vec3 vPosition;  \n"
	+     " uniform float radius;  \n"
	+     " uniform float uAtan;  \n"
	+     " void main()  \n"
	+     " {  \n"
	+     "    mediump vec3 yuv;  \n"
	+     "    lowp vec3 rgb;  \n"
	+     "    yuv.x = texture2D(tex_y, vTextureCoord).r;  \n"	
	+     "    yuv.y = texture2D(tex_u, vTextureCoord).r - 0.5; \n"
	+     "    yuv.z = texture2D(tex_v, vTextureCoord).r - 0.5; \n"		
	+     "    rgb = mat3(1, 1, 1, 0, -0.39465, 2.03211, 1.13983, -0.58060, 0) * yuv; \n"	
	+     "    if(length(vPosition.xy) >= radius) \n"
	+     "        gl_FragColor = vec4(vec3(0.), 1); \n"
	+     "    else if(atan(abs(vPosition.z)/abs(vPosition.y))<= uAtan) \n"
	+     "        gl_FragColor = vec4(vec3(0.), 1); \n"
	+     "    else \n" 
	+     "       gl_FragColor = vec4(rgb, 1); \n"
	+     " }"; 
	
	
	/**
	 * Same statements as TRIANGLE_VERTEX: the clip position comes from uMVPMatrix, the texture
	 * coordinate is passed through, and the untransformed position goes on for the fragment disc
	 * test.
	 */
	public static String FOURRECT_VERTEX 
	= 
	"uniform mat4 uMVPMatrix; \n"
	+ " uniform mat4 uMMatrix; \n"
	+ " attribute vec3 aPosition; \n"
	+ " attribute vec2 aTexCoor; \n"
	+ " varying vec2 vTextureCoord; \n"
	+ " varying vec3 vPosition; \n"     //用于传递给片元着色器的顶点位置    
	+ " void main() \n"
	+ " {\n"
	+ "    gl_Position = uMVPMatrix * vec4(aPosition,1);\n"
	+ "    vTextureCoord = aTexCoor;\n"
	+ "    vPosition = aPosition; \n"  
	+ " }" ;
	/**
	 * Applies only the disc cut: fragments whose first two position coordinates lie at or beyond
	 * radius are black, and the rest show the converted colour.
	 */
	public static String FOURRECT_FRAG 
	= 
	"precision mediump float; \n" +
	" varying vec2 vTextureCoord; \n" +
	" uniform sampler2D tex_y; \n" +
	" uniform sampler2D tex_u; \n" +
	" uniform sampler2D tex_v; \n" +
	" varying vec3 vPosition; \n" +//用于接收从顶点着色器过来的参数
	" uniform float radius; \n" +
	" void main() \n" +
	" { \n" +
	"    mediump vec3 yuv; \n" + 
	"    lowp vec3 rgb;  \n"+
	"    yuv.x = texture2D(tex_y, vTextureCoord).r;  \n" +
	"    yuv.y = texture2D(tex_u, vTextureCoord).r - 0.5;  \n" +
	"    yuv.z = texture2D(tex_v, vTextureCoord).r - 0.5;  \n" +
	"    rgb = mat3(1, 1, 1, 0, -0.39465, 2.03211, 1.13983, -0.58060, 0) * yuv;  \n" +
	"    if(length(vPosition.xy) >= radius)  \n" +
	"        gl_FragColor = vec4(vec3(0.), 1);  \n" +
	"    else  \n" +
	"        gl_FragColor = vec4(rgb, 1); \n" +
	" }";
	
	/**
	 * A point-sprite shader: uPointSize sets both the rasterised point size and the varying that
	 * the fragment shader tests, and uPointLight becomes a grey ambient factor with alpha 1.
	 */
	public static String VERTEX_XK 
	= 
	"uniform mat4 uMVPMatrix; \n"
	+ " uniform float uPointSize;  \n"
	+ " uniform float uPointLight;  \n"
	+ " attribute vec3 aPosition;     \n"
	+ " varying vec3 vPosition;  \n"
	+ " uniform float uPositionCircle;  \n"
	+ " varying float vPointSize;  \n"
	+ " varying vec4 vAmbient;  \n"
	+ " void main()  \n"
	+ " {      \n"
	+ "    gl_Position = uMVPMatrix * vec4(aPosition,1.0);  \n"
	+ "    gl_PointSize=uPointSize;  \n"
	+ "    vPosition = aPosition;  \n"
	+ "    vPointSize = uPointSize;  \n"
	+ "    vAmbient = vec4(uPointLight, uPointLight, uPointLight, 1.0);  \n"	
	+ " }         ";
	/**
	 * Points drawn at a size of exactly 2.0 get grey 0.4 and all others get white, each scaled by
	 * the ambient factor; for example, uPointLight 0.5 at size 2 gives 0.2 per colour channel with
	 * alpha 1.
	 */
	public static String FRAG_XK 
	= 
	"precision mediump float;\n"
	+ " varying vec3 vPosition;\n"
	+ " varying float vPointSize; \n"
	+ " varying vec4 vAmbient; \n"
	+ " void main()           \n"
	+ " { \n"
	+ "   if(vPointSize == 2.0) \n"
	+ "       gl_FragColor = vec4(0.4,0.4,0.4,1.0)*vAmbient; \n"
	+ "   else \n"
	+ "       gl_FragColor = vec4(1.0,1.0,1.0,1.0)*vAmbient; \n"
	+ " }           ";

}
