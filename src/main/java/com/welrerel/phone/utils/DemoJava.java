/*
 * A console routine that reformats the numbered phrase list in allStr. main splits the text into
 * lines and strips each line's number and ideographic indent. It inserts the padding string before
 * every stretch of chars that isCnorEn rates 1, then prints the line with its number and a colon.
 * isCnorEn classifies single chars by code range.
 */
package com.welrerel.phone.utils;

public class DemoJava {

    /**
     * Newline-separated items, each an English phrase plus a Chinese gloss, numbered 1 to 60; most
     * start with two ideographic spaces, item 31 does not.
     */
    static String allStr = "1. offer a sense of job satisfaction andsecurity 带来工作的满意感和安全感\n" +
            "　　2. lay(gain get) a solid professional working experience 积累扎实的工作经验\n" +
            "　　3. reduce/cut down expenditure 削减支出\n" +
            "　　4. increase/generate job opportunities 创造就业机会\n" +
            "　　5. meet/satisfy personalized needs 满足人性化的需求\n" +
            "　　6. promote talent introduction and exchange 促进人才的引进与交流\n" +
            "　　7. keep skills fresh and up-to-date 保证技术的不落伍\n" +
            "　　8. better/promote/enhance/further human resource development 完善人力资源的发展\n" +
            "　　9. lay a solid foundation for 奠定坚实的基础\n" +
            "　　10. pave the way for the future/development 为未来铺平了道路\n" +
            "　　11. foster a sense of competition and cooperation 培养合作感与竞争感\n" +
            "　　12. cultivate the spirit of team working 培养团队合作精神\n" +
            "　　13. master interpersonal skills 掌握人及关系技巧\n" +
            "　　14. widen one’s knowledge 拓宽知识面\n" +
            "　　15. enrich one’s social and life experience 丰富社会与人生经历\n" +
            "　　16. enlarge one’s view/broaden one’s horizon 拓宽视野\n" +
            "　　17. realize the value of life 实现人生价值\n" +
            "　　18. surmount/overcome/win over /master difficulties 克服困难\n" +
            "　　19. grasp good communication skills 掌握人际交流技巧\n" +
            "　　20. remove misunderstanding and discrimination 消除误解与歧视\n" +
            "　　21. keep balance between work and family 保持事业与家庭的平衡\n" +
            "　　22. raise the standard of living提高生活水平\n" +
            "　　23. penetrate every corner of our life and be impressive 贯穿生活的每一个角落而且是印象深刻的\n" +
            "　　24. improve cultural integration and globalization促进文化的整合与全球化\n" +
            "　　25. enrich people’s spiritual life 丰富人们的精神生活\n" +
            "　　26. promote social skills and competence 提高社交技巧与能力\n" +
            "　　27. strengthen the family ties促进家庭团结\n" +
            "　　28. cultivate a strong sense of responsibility 培养强烈的责任感\n" +
            "　　29. bring joys and comforts to sb带来愉悦与舒适\n" +
            "　　30. usher in a brand-new life-style引入全新的生活方式\n" +
            "31. relieve the pressure of 缓解压力\n" +
            "　　32. maintain the community stability 保持社会的稳定\n" +
            "　　33. improve the utilization rate of energy resources提高能源的利用率\n" +
            "　　34. make full use of充分利用\n" +
            "　　35. satisfy people’s needs/meet the demands of people 满足人们的需求\n" +
            "　　36. promote the development of relative industries促进相关产业的发展\n" +
            "　　37. stimulate domestic needs刺激国内需求\n" +
            "　　38. impel economic development促进经济的发展\n" +
            "　　39. generate jobs, income and tax revenues扩大就业机会，提高收入\n" +
            "　　40. enhance mutual understanding促进相互的理解\n" +
            "　　41. boost local development促进当地的发展\n" +
            "　　42. promote cultural exchange and cooperation促进文化的交流与合作\n" +
            "　　43. enrich one’s experience of life 丰富人生经历\n" +
            "　　44. strengthen the ties with outside world加强与外面世界的联系\n" +
            "　　45. realize the sustainable development ofresources实现能源的可持续发展\n" +
            "　　46. foster a climate of peace and prosperity营造和平繁荣的气氛\n" +
            "　　47. stimulate our feelings of togetherness 激发团结\n" +
            "　　48. maintain a natural balance 保持自然平衡\n" +
            "　　49. reduce the labor intensity 降低劳动强度\n" +
            "　　50. stimulate one’s imagination and interest in sth 刺激人们的想象里与兴趣\n" +
            "　　51. accelerate the flow of information 加速信息的流动\n" +
            "　　52. provide more business opportunities 提供商机\n" +
            "　　53. increase the productivity 提高生产力\n" +
            "　　54. create more opportunities for education 创造受教育的机会\n" +
            "　　55. improve educational conditions 改善教育条件\n" +
            "　　56. release people from hard manual work 使人们从繁重的体力劳动中解脱出来\n" +
            "　　57. speed up technical innovation 加速技术革新\n" +
            "　　58. better the development of human society 完善人力资源的发展\n" +
            "　　59. promote the social inclusion 提高社会的包容度\n" +
            "　　60. bring immeasurable economic benefits 带来巨大的经济效益";
    public static void main(String[] args) {
        // Each array slot is one item, so index i holds item i + 1 as long as the list stays in
        // numeric order.
        String[] strArray = allStr.split("\n");
        String empty = "                                ";

        for (int i = 0, j = strArray.length; i < j; i++) {
            String itemStr = strArray[i];
            // strTemp is the item's own prefix, e.g. "7. " for i = 6, so only that item's number
            // is stripped.
            StringBuffer strTemp = new StringBuffer(String.valueOf(i + 1)).append(". ");
            // The prefix and the ideographic indent each become one space, since the indent is
            // rated 1 and would otherwise pad the line start. ’ becomes the marker lbh so this
            // quote, also rated 1, stays part of the English text.
            itemStr = itemStr.replace(strTemp.toString(), " ").replace("　　", " ").replace("’", "lbh");

            // isAdd is true while inside a run of class-1 chars, so padding goes in once at the
            // start of each run and again after any other char breaks it.
            boolean isAdd = false;
            StringBuffer buffer = new StringBuffer();
            for (char c : itemStr.toCharArray()) {
                int cnorEn = isCnorEn(c);
                if (1 == cnorEn) {
                    if (!isAdd) {
                        buffer.append(empty);
                        isAdd = true;
                    }
                    buffer.append(c);
                } else {
                    isAdd = false;
                    buffer.append(c);
                }
            }
            // Example: item 3 becomes two spaces plus "reduce/cut down expenditure ", then the
            // padding, then 削减支出, printed after "3:".
            StringBuffer endStr = new StringBuffer(String.valueOf(i + 1)).append(":").append(buffer);
            // The lbh marker becomes ’ again only after the scan, so the quote never triggers
            // padding.
            String end = endStr.toString().replace("lbh", "’");
            System.out.println(end.toString());
        }

    }


    /**
     *
     * @param c
     * @return 1 中文 2 英文 3其他
     */
    static int isCnorEn(char c) {
        // Per the doc comment, 1 marks Chinese. Every char from 0x0391 through 0xFFE5 counts,
        // including the ideographic space, the full-width comma and ’.
        if (c >= 0x0391 && c <= 0xFFE5) {
            return 1;
        }else if (c >= 0x0000 && c <= 0x00FF){
            return 2;
        }else {
            return 3;
        }
    }

}
